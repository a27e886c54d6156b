/*
 * Opens each "mine" tab screen on its own and checks its fixed content, the screen its rows and
 * buttons start, and that its back block closes it. Navigation is asserted by reading the class
 * name of the next started intent through started, and the target screen is then opened separately
 * with open, since Robolectric launches nothing by itself. open idles the main looper after setup
 * so that work the screen posted during creation has run before the checks.
 */
package cn.velvator.lw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.AddNewAddressActivity;
import cn.velvator.lw.home.activity.CommodityDetailsActivity;
import cn.velvator.lw.home.activity.ExchangeActivity;
import cn.velvator.lw.home.activity.ExchangeListActivity;
import cn.velvator.lw.home.activity.MessageDetailActivity;
import cn.velvator.lw.home.activity.MyAddressActivity;
import cn.velvator.lw.home.activity.MyMessageActivity;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.user.activity.PersonalDataActivity;
import cn.velvator.lw.user.activity.PostListActivity;
import cn.velvator.lw.util.AppContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Mine-tab screens: profile (job 21), my posts (22), messages (23), points exchange (27), my
 * addresses (28).
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        // Runs the full lifecycle, then idles the main looper so posted UI work is done.
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Searches the window's decor view, so views anywhere in the window are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int position) {
        // Only laid-out rows are children, so an off-screen position gives null.
        return ((ListView) activity.findViewById(R.id.listView)).getChildAt(position);
    }

    /** The screen the activity started last. */
    private static String started(Activity from) {
        // Each call takes the next started intent off the queue, so one call matches one click.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The screen's own back block closes it. */
    private static void back(Activity activity) {
        activity.findViewById(R.id.ll_top_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileShowsTheStoredPhone() {
        // nothing stored yet: an empty number, not "null"
        assertEquals("", text(open(PersonalDataActivity.class), R.id.tv_phone));
        // commit writes at once, so the screen opened next reads the new number.
        AppContext.getInstance().getSharedPreferences().edit().putString("PHONE", "13800000001").commit();
        PersonalDataActivity profile = open(PersonalDataActivity.class);
        assertEquals("个人资料", text(profile, R.id.tv_top_title));
        assertEquals("13800000001", text(profile, R.id.tv_phone));
        back(profile);
    }

    @Test
    public void myPostsList() {
        PostListActivity posts = open(PostListActivity.class);
        // Ten posts; row 0 is itself the TextView that holds the post text.
        assertEquals(10, ((ListView) posts.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("分享用车心得", ((TextView) row(posts, 0)).getText().toString());
        back(posts);
    }

    @Test
    public void messagesTwoPagesEachRowOpensTheDetail() {
        MyMessageActivity messages = open(MyMessageActivity.class);
        // The screen holds two fragments, one per message kind.
        List<Fragment> pages = messages.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        String[] kinds = {"通知", "系统消息"};
        for (int i = 0; i < 2; i++) {
            ListView list = pages.get(i).getView().findViewById(R.id.listView);
            assertEquals(4, list.getAdapter().getCount());
            // In each tab, row 3's title is that tab's kind, and clicking it starts
            // MessageDetailActivity.
            assertEquals(kinds[i], text(list.getChildAt(3), R.id.tv_title));
            list.getChildAt(3).performClick();
            assertEquals(MessageDetailActivity.class.getName(), started(messages));
        }
        MessageDetailActivity detail = open(MessageDetailActivity.class);
        assertEquals("消息详情", text(detail, R.id.tv_top_title));
        back(detail);
        back(messages);
    }

    /** A goods row: name, material and the redeemed count or the date. */
    private static String goods(Activity activity) {
        View row = row(activity, 0);
        return text(row, R.id.tv_title) + " " + text(row, R.id.tv_content) + " " + text(row, R.id.tv_information);
    }

    @Test
    public void exchangeGoodsRecordsDetailsAndRedeemPopup() {
        ExchangeActivity exchange = open(ExchangeActivity.class);
        assertEquals("鸭舌帽 纯棉 200人已兑换", goods(exchange));
        // the goods picture, drawn through Glide with its corners rounded
        ImageView icon = row(exchange, 0).findViewById(R.id.iv_icon);
        // The icon loads asynchronously, so the test waits for a bitmap.
        Backend.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        // The top-right block opens the records list.
        exchange.findViewById(R.id.ll_top_right).performClick();
        assertEquals(ExchangeListActivity.class.getName(), started(exchange));
        assertEquals("鸭舌帽 纯棉 2018-01-18", goods(open(ExchangeListActivity.class)));
        row(exchange, 0).performClick();
        assertEquals(CommodityDetailsActivity.class.getName(), started(exchange));

        CommodityDetailsActivity details = open(CommodityDetailsActivity.class);
        assertEquals("商品详情", text(details, R.id.tv_top_title));
        // The banner shows at least one loaded picture.
        assertTrue(showsPicture(details.findViewById(R.id.banner_layout)));
        // cancel closes the popup, and so does the dark area around it
        for (int close : new int[] {R.id.tv_cancel, R.id.ll_black}) {
            details.findViewById(R.id.tv_redeem_now).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(R.id.ll_address).performClick();
            assertEquals(MyAddressActivity.class.getName(), started(details));
            pop.getContentView().findViewById(close).performClick();
            assertFalse(pop.isShowing());
        }
    }

    /**
     * Depth-first search: an ImageView answers by its own drawable without recursing, a ViewGroup
     * is true if any child is, and any other view is false; the instanceof test in the loop guards
     * the cast.
     */
    private static boolean showsPicture(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsPicture(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myAddressesAndTheNewAddressForm() {
        MyAddressActivity addresses = open(MyAddressActivity.class);
        // One address in the list; the top-right "添加" opens the new-address form.
        assertEquals(1, ((ListView) addresses.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("添加", text(addresses, R.id.tv_top_right));
        addresses.findViewById(R.id.ll_top_right).performClick();
        assertEquals(AddNewAddressActivity.class.getName(), started(addresses));

        AddNewAddressActivity form = open(AddNewAddressActivity.class);
        form.findViewById(R.id.ll_region).performClick();
        // With no city data, tapping the region only shows a toast and the form stays open.
        assertEquals("暂无城市数据!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The top-right block closes the form.
        form.findViewById(R.id.ll_top_right).performClick();
        assertTrue(form.isFinishing());
        back(addresses);
    }
}
