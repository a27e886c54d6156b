package cn.velvator.lw.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.AddNewAddressActivity;
import cn.velvator.lw.home.activity.MessageDetailActivity;
import cn.velvator.lw.home.activity.MyAddressActivity;
import cn.velvator.lw.home.activity.MyMessageActivity;
import cn.velvator.lw.user.activity.PersonalDataActivity;
import cn.velvator.lw.user.activity.PostListActivity;
import cn.velvator.lw.util.AppContext;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Mine-tab screens: profile (job 21), my posts (22), messages (23), my addresses (28).
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen's own back block closes it. */
    private static void back(Activity activity) {
        activity.findViewById(R.id.ll_top_left).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Taps a row of the list; returns the screen it started. */
    private static String tapRow(Activity activity, ListView list, int position) {
        list.getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileShowsTheStoredPhone() {
        // nothing stored yet: an empty number, not "null"
        assertEquals("", text(open(PersonalDataActivity.class).getWindow().getDecorView(), R.id.tv_phone));
        AppContext.getInstance().getSharedPreferences().edit().putString("PHONE", "13800000001").commit();
        PersonalDataActivity profile = open(PersonalDataActivity.class);
        assertEquals("个人资料", text(profile.getWindow().getDecorView(), R.id.tv_top_title));
        assertEquals("13800000001", text(profile.getWindow().getDecorView(), R.id.tv_phone));
        back(profile);
    }

    @Test
    public void myPostsList() {
        PostListActivity posts = open(PostListActivity.class);
        ListView list = posts.findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("分享用车心得", ((TextView) list.getChildAt(0)).getText().toString());
        back(posts);
    }

    @Test
    public void messagesTwoPagesEachRowOpensTheDetail() {
        MyMessageActivity messages = open(MyMessageActivity.class);
        List<Fragment> pages = messages.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        String[] kinds = {"通知", "系统消息"};
        for (int i = 0; i < 2; i++) {
            ListView list = pages.get(i).getView().findViewById(R.id.listView);
            assertEquals(4, list.getAdapter().getCount());
            assertEquals(kinds[i], text(list.getChildAt(3), R.id.tv_title));
            assertEquals(MessageDetailActivity.class.getName(), tapRow(messages, list, 3));
        }
        MessageDetailActivity detail = open(MessageDetailActivity.class);
        assertEquals("消息详情", text(detail.getWindow().getDecorView(), R.id.tv_top_title));
        back(detail);
        back(messages);
    }

    @Test
    public void myAddressesAndTheNewAddressForm() {
        MyAddressActivity addresses = open(MyAddressActivity.class);
        assertEquals(1, ((ListView) addresses.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("添加", text(addresses.getWindow().getDecorView(), R.id.tv_top_right));
        addresses.findViewById(R.id.ll_top_right).performClick();
        assertEquals(AddNewAddressActivity.class.getName(),
                shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());

        AddNewAddressActivity form = open(AddNewAddressActivity.class);
        form.findViewById(R.id.ll_region).performClick();
        assertEquals("暂无城市数据!", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
        form.findViewById(R.id.ll_top_right).performClick();
        assertTrue(form.isFinishing());
        back(addresses);
    }
}
