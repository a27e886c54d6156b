/*
 * Drives CommonAddressActivity's home, company and saved addresses against the test backend, reset
 * and signed in before each test. A tap opens the address search for a result, which AddressPicker
 * completes and hands back to the screen. row populates the list before reading a child, and
 * waitForToast clears the toast after it matches so the next wait needs a new one. The tests cover
 * setting home and company, adding, renaming, searching and deleting saved places, a refresh
 * during a search, and a load that fails because the session has gone.
 */
package cn.velvator.lw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.CommonAddressActivity;
import cn.velvator.lw.home.bean.CommonLocationVO;
import cn.velvator.lw.testing.Backend;

import com.lanrotro.baselibrary.widget.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12: common addresses against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonAddressJobTest {

    @Before
    public void setUp() {
        // Each test starts with an empty backend and a new session.
        Backend.fresh();
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
    }

    private static View row(ListView list, int position) {
        // populateItems lays out the adapter's rows so getChildAt finds them without a real layout
        // pass.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String alias(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.et_title)).getText().toString();
    }

    private static void waitForToast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Two adds show the same toast, so clearing it makes the next wait see only a fresh one.
        ShadowToast.reset();
    }

    @Test
    public void setHomeAddRenameSearchAndDelete() {
        CommonAddressActivity screen = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        ListView saved = screen.findViewById(R.id.lv_collection_address);
        ListView found = screen.findViewById(R.id.lv_search_address);

        // The home icon opens the address search; the pick becomes the home address, not a saved
        // row.
        screen.findViewById(R.id.iv_home_icon2).performClick();
        AddressPicker.pick(screen, "黄龙", "黄龙体育中心");
        waitForToast("添加成功");
        TextView home = screen.findViewById(R.id.tv_home_address);
        // Home shows the full address of the pick.
        assertEquals("杭州市西湖区黄龙路1号", home.getText().toString());

        // Two places added through the top-right control fill the saved list, the first added
        // appearing as row 0.
        for (String[] place : new String[][]{{"东站", "杭州东站"}, {"广场", "武林广场"}}) {
            screen.findViewById(R.id.ll_top_right).performClick();
            AddressPicker.pick(screen, place[0], place[1]);
            waitForToast("添加成功");
        }
        Backend.waitFor(() -> saved.getAdapter().getCount() == 2);
        assertEquals("杭州东站", alias(saved, 0));

        // Edit opens the alias for typing and save sends the new alias.
        row(saved, 0).findViewById(R.id.tv_edit).performClick();
        ((EditText) row(saved, 0).findViewById(R.id.et_title)).setText("车站");
        row(saved, 0).findViewById(R.id.tv_save).performClick();
        waitForToast("修改成功");
        assertEquals("车站", alias(saved, 0));

        EditText search = screen.findViewById(R.id.et_search);
        // The field drops the '.' and '*' typed after the alias, so the search runs on the plain
        // alias.
        search.setText("车站.*");
        assertEquals("车站", search.getText().toString());
        // The search shows a separate results list holding the one renamed place.
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        row(found, 0).findViewById(R.id.tv_delete).performClick();
        // The results row goes once the backend answers the delete.
        Backend.waitFor(() -> found.getAdapter().getCount() == 0);

        // An empty search brings back the saved list, now holding only the other place, with the
        // home address unchanged.
        search.setText("");
        screen.findViewById(R.id.tv_search).performClick();
        Backend.waitFor(() -> saved.getVisibility() == View.VISIBLE && saved.getAdapter().getCount() == 1);
        assertEquals("武林广场", alias(saved, 0));
        assertTrue(home.getText().toString().endsWith("黄龙路1号"));
    }

    private static void search(CommonAddressActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(text);
        screen.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void editsAndDeletesReachTheRowsOnScreen() {
        CommonAddressActivity screen = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        ListView saved = screen.findViewById(R.id.lv_collection_address);
        ListView found = screen.findViewById(R.id.lv_search_address);
        for (String[] place : new String[][]{{"东站", "杭州东站"}, {"广场", "武林广场"}}) {
            screen.findViewById(R.id.ll_top_right).performClick();
            AddressPicker.pick(screen, place[0], place[1]);
            waitForToast("添加成功");
        }
        // Setting the company after the saved places must leave both saved rows in place.
        screen.findViewById(R.id.iv_company_icon2).performClick();
        AddressPicker.pick(screen, "黄龙", "黄龙体育中心");
        waitForToast("添加成功");
        Backend.waitFor(() -> saved.getAdapter().getCount() == 2);

        // a rename after the company was set still lands in the row and closes its edit box
        row(saved, 0).findViewById(R.id.tv_edit).performClick();
        ((EditText) row(saved, 0).findViewById(R.id.et_title)).setText("车站");
        row(saved, 0).findViewById(R.id.tv_save).performClick();
        waitForToast("修改成功");
        // The adapter item holds the new alias, and the row's save and cancel box is hidden again.
        assertEquals("车站", ((CommonLocationVO.RowsBean) saved.getAdapter().getItem(0)).getAlias());
        assertEquals(View.GONE, row(saved, 0).findViewById(R.id.ll_save_cancel).getVisibility());

        // a place deleted from the results is gone from the next search too
        search(screen, "广场");
        row(found, 0).findViewById(R.id.tv_delete).performClick();
        Backend.waitFor(() -> found.getAdapter().getCount() == 0);
        // The second search finds nothing for the deleted place.
        search(screen, "广场");
        assertEquals(0, found.getAdapter().getCount());

        // a refresh during a search shows the full list, and a delete there removes its row
        search(screen, "车站");
        // onRefresh is called directly while results show, and must bring back the full list with
        // its one remaining row.
        screen.onRefresh();
        Backend.waitFor(() -> saved.getVisibility() == View.VISIBLE && saved.getAdapter().getCount() == 1);
        row(saved, 0).findViewById(R.id.tv_delete).performClick();
        Backend.waitFor(() -> saved.getAdapter().getCount() == 0);
    }

    @Test
    public void aFailedLoadStopsTheRefresh() {
        Backend.fresh(); // the session signed in above has expired
        CommonAddressActivity screen = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        // The expired session makes the load fail with the login-expired toast.
        Backend.waitFor(() -> screen.getString(R.string.login_expire_error).equals(ShadowToast.getTextOfLatestToast()));
        // The refresh indicator must not stay on after the failed load.
        assertFalse(((RefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing());
    }
}
