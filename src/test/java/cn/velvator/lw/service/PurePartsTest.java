package cn.velvator.lw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.service.activity.PurePartsActivity;
import cn.velvator.lw.service.bean.PurePartsVO;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.widget.DropMenu.DropDownMenu;
import cn.velvator.lw.widget.SwipeInheritRefreshLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the parts list with its model filter, sort, keyword, refresh and load-more. */
@RunWith(RobolectricTestRunner.class)
public class PurePartsTest {

    private PurePartsActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Backend.fresh();
    }

    private void open() {
        activity = Robolectric.buildActivity(PurePartsActivity.class).setup().get();
        list = activity.findViewById(R.id.listView);
    }

    /** The parts the list shows. */
    private List<PurePartsVO.RowsBean> rows() {
        List<PurePartsVO.RowsBean> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PurePartsVO.RowsBean) {
                rows.add((PurePartsVO.RowsBean) item);
            }
        }
        return rows;
    }

    /** Waits for the next answer: the refresh or load indicator goes off. */
    private void answered() {
        SwipeInheritRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        Backend.waitFor(() -> !layout.isRefreshing() && list.getFooterViewsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static TextView byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a tab of the drop-down menu and picks an entry of it. */
    private void pick(String tab, String entry) {
        byText(activity.getWindow().getDecorView(), tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = byText(activity.getWindow().getDecorView(), entry);
        ListView popup = (ListView) row.getParent();
        popup.performItemClick(row, popup.getPositionForView(row), 0);
        answered();
    }

    /** Scrolls to the end of the list and pulls up. */
    private void pullUp() {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View layout = activity.findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void partsFilterSortSearchAndPage() throws Exception {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        open();
        answered();
        assertEquals(10, rows().size());
        assertEquals("刹车片", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥2653.82", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());

        // load more: page 2 has the last 4; page 3 is empty and the page number steps back to 2
        Field page = PurePartsActivity.class.getDeclaredField("pageNum");
        page.setAccessible(true);
        pullUp();
        answered();
        assertEquals(14, rows().size());
        pullUp();
        answered();
        assertEquals(14, rows().size());
        assertEquals(2, page.getInt(activity));

        DropDownMenu menu = activity.findViewById(R.id.drop_menu);
        pick("排序", "价格最高");
        assertFalse(menu.isShowing());
        assertNotNull(byText(menu, "价格最高"));
        List<PurePartsVO.RowsBean> rows = rows();
        assertEquals(10, rows.size());
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getPrice() >= rows.get(i).getPrice());
        }

        // the keyword search starts again at page 1 and keeps the sort
        ((EditText) activity.findViewById(R.id.et_search)).setText("灯");
        activity.findViewById(R.id.tv_top_right).performClick();
        answered();
        assertEquals(1, page.getInt(activity));
        assertEquals(2, rows().size());
        assertTrue(rows().get(0).getName().contains("灯") && rows().get(0).getPrice() >= rows().get(1).getPrice());

        pick("筛选", "Ipick");
        for (PurePartsVO.RowsBean row : rows()) {
            assertEquals("Ipick", row.getCarModel());
        }

        // back closes an open menu first, then the screen
        byText(menu, "Ipick").performClick();
        assertTrue(menu.isShowing());
        activity.onBackPressed();
        assertFalse(menu.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutASessionTheLoginHasExpired() {
        open();
        Backend.waitFor(() -> activity.getString(R.string.login_expire_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows().isEmpty());
    }
}
