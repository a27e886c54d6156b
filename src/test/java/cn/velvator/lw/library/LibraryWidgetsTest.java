/*
 * Exercises widgets from a shared UI library inside a bare Robolectric activity: an alert dialog,
 * a recycler adapter with header and load-more rows, a refresh manager over linear and staggered
 * lists, and two tab bars. Each test records callbacks as strings in heard and checks their order.
 * layOut flushes the main looper, forces an exact measure and layout, then flushes again. That way
 * work posted before and during layout has run, and children sit at fixed pixel positions. drag
 * sends a four-event vertical gesture at a fixed x.
 */
package cn.velvator.lw.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.base.BaseRecyclerAdapter;
import com.lanrotro.baselibrary.dialog.CommonAlertDialog;
import com.lanrotro.baselibrary.widget.BaseScrollTabBar;
import com.lanrotro.baselibrary.widget.IndicatorTabLayout;
import com.lanrotro.baselibrary.widget.RecyclerViewRefreshManager;
import com.lanrotro.baselibrary.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 30 (CommonAlertDialog) and job 32 (recycler adapter, tab bars) of the UI library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity and an empty
     * heard list. setup takes the activity to resumed, so dialogs and setContentView have a live
     * window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private void layOut(View v, int w, int h) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertDialogReportsOkAndCancelWithItsBundleAfterClosing() {
        Bundle bundle = new Bundle();
        // A one-slot array lets the lambda reach the dialog created later in the loop, since
        // captured locals must be effectively final.
        final CommonAlertDialog[] open = new CommonAlertDialog[1];
        CommonAlertDialog.AlertDialogUser user = (isOK, b) -> {
            // The callback runs only after the dialog has been dismissed, and it is handed the
            // very Bundle given to the constructor.
            assertFalse(open[0].isShowing());
            assertSame(bundle, b);
            heard.add("" + isOK);
        };
        // The same callback and bundle serve two dialogs: the first is closed with ok and reports
        // true, the second with cancel and reports false.
        for (int button : new int[]{R.id.btn_ok, R.id.btn_cancel}) {
            open[0] = new CommonAlertDialog(activity, R.string.about, R.string.network_error, bundle, user, true);
            open[0].show();
            assertEquals(activity.getString(R.string.about), text(open[0].findViewById(R.id.title)));
            assertEquals(activity.getString(R.string.network_error), text(open[0].findViewById(R.id.alert_message)));
            // buttons keep the layout's labels unless the nine-argument constructor names them
            assertEquals("确定", text(open[0].findViewById(R.id.btn_ok)));
            assertEquals(View.VISIBLE, open[0].findViewById(R.id.btn_cancel).getVisibility());
            open[0].findViewById(button).performClick();
        }
        assertEquals(Arrays.asList("true", "false"), heard);

        // message only: title "提示", no cancel, ok just closes
        CommonAlertDialog plain = new CommonAlertDialog(activity, "已保存");
        plain.show();
        assertEquals("提示", text(plain.findViewById(R.id.title)));
        assertEquals(View.GONE, plain.findViewById(R.id.btn_cancel).getVisibility());
        plain.findViewById(R.id.btn_ok).performClick();
        assertFalse(plain.isShowing());

        // In the nine-argument form the cancel label comes before the ok label.
        CommonAlertDialog named = new CommonAlertDialog(activity, "解绑", "确定解绑?", bundle, user, true, "再想想", "解绑", 0);
        named.show();
        assertEquals("再想想", text(named.findViewById(R.id.btn_cancel)));
        assertEquals("解绑", text(named.findViewById(R.id.btn_ok)));
    }

    private static class Rows extends BaseRecyclerAdapter<String> {
        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Every row is a fixed 100 px high. That lets a 2000 px list lay out all its rows,
            // while an 800 px list shows only eight and must be scrolled.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public RecyclerView.ViewHolder onCreateHead(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int pos, int type, String data) {
            ((TextView) holder.itemView).setText(data);
        }
    }

    @Test
    public void recyclerAdapterPutsHeaderDataAndLoadMoreRowInOrder() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        Rows rows = new Rows();
        rows.setOnItemClickListener((pos, data) -> heard.add(pos + ":" + data));
        TextView header = new TextView(activity);
        rows.addHeaderView(header);
        rows.setDatas(Arrays.asList("a", "b", "c"));
        rows.setLoadMore(true);
        list.setAdapter(rows);
        layOut(list, 480, 2000);

        // One header, three data rows and the load-more row make 5. getRealItemCount counts data
        // rows only.
        assertEquals(5, rows.getItemCount());
        assertEquals(3, rows.getRealItemCount());
        assertSame(header, list.getChildAt(0));
        assertEquals("b", text(list.getChildAt(2)));
        // Child 4 is the load-more row, placed after the header and the three data rows.
        View loadMore = list.getChildAt(4);
        assertEquals(BaseRecyclerAdapter.TYPE_LOADMORE, list.getChildViewHolder(loadMore).getItemViewType());
        // Hiding and showing only toggle the visibility of the existing row. The item count stays
        // the same.
        rows.hideLoadMore();
        assertEquals(View.GONE, loadMore.getVisibility());
        rows.showLoadMore();
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        // a tap reports the data index, not the row index
        list.getChildAt(2).performClick();
        // The tapped child sits at adapter position 2, but the header takes position 0, so the
        // listener gets data index 1.
        assertEquals(Arrays.asList("1:b"), heard);

        // without load-more the row goes and the last data row is last
        rows.setLoadMore(false);
        layOut(list, 480, 2000);
        // Only the header and the three data rows remain.
        assertEquals(4, list.getChildCount());
        assertEquals("c", text(list.getChildAt(3)));
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at fromY, makes a short move a tenth of the way, moves to toY, and
        // is released there.
        float[] ys = {fromY, fromY + (toY - fromY) / 10, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Events are 20 ms apart and all share downTime t, so the view reads them as one
            // gesture.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 200, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void refreshManagerRefreshesOnPullAndLoadsOnePageAtTheEnd() {
        RefreshLayout refresh = new RefreshLayout(activity);
        refresh.setId(R.id.swipeRefreshLayout);
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        refresh.addView(list);
        activity.setContentView(refresh, new ViewGroup.LayoutParams(480, 800));
        Rows rows = new Rows();
        List<String> page = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            page.add("row" + i);
        }
        rows.setDatas(page);
        list.setAdapter(rows);
        RecyclerViewRefreshManager manager = new RecyclerViewRefreshManager(refresh, rows,
                new RecyclerViewRefreshManager.RefreshOption());
        manager.setRefreshListener(() -> heard.add("refresh"));
        manager.setLoadMoreListener(() -> heard.add("more"));
        manager.initRefreshView();
        layOut(refresh, 480, 800);
        // 20 data rows plus the load-more row.
        assertEquals(21, rows.getItemCount());

        // The pull is 400 dp, converted to pixels with the screen density, so it covers the same
        // distance at any density.
        drag(refresh, 100, 100 + 400 * activity.getResources().getDisplayMetrics().density);
        assertEquals(Arrays.asList("refresh"), heard);
        list.scrollBy(0, 5000);                 // at the end while refreshing: no page
        layOut(refresh, 480, 800);
        // Reaching the end while a refresh is running added nothing.
        assertEquals(1, heard.size());

        // The refresh state is cleared. Scrolling up and then down again gives a fresh arrival at
        // the end.
        manager.setRefresh(false);
        list.scrollBy(0, -300);
        list.scrollBy(0, 5000);
        layOut(refresh, 480, 800);
        // The last laid-out child is the load-more row.
        View loadMore = list.getChildAt(list.getChildCount() - 1);
        assertEquals(BaseRecyclerAdapter.TYPE_LOADMORE, list.getChildViewHolder(loadMore).getItemViewType());
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        list.scrollBy(0, -10);                  // moving back up at the end hides the row
        assertEquals(View.GONE, loadMore.getVisibility());
        // The first arrival after the row was hidden asks for a page.
        list.scrollBy(0, 5000);                 // one page at a time until it has come
        assertEquals(Arrays.asList("refresh", "more"), heard);
        // Clearing the loading state lets the next arrival at the end ask for another page.
        manager.setLoading(false);
        list.scrollBy(0, -300);
        list.scrollBy(0, 5000);
        assertEquals(Arrays.asList("refresh", "more", "more"), heard);
    }

    @Test
    public void refreshManagerLoadsTheNextPageAtTheEndOfAStaggeredGrid() {
        RefreshLayout refresh = new RefreshLayout(activity);
        refresh.setId(R.id.swipeRefreshLayout);
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.list);
        // Two columns of 100 px rows hold 10 rows each, 1000 px in all, which is taller than the
        // 800 px view, so the scroll reaches the end.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        refresh.addView(list);
        activity.setContentView(refresh, new ViewGroup.LayoutParams(480, 800));
        Rows rows = new Rows();
        rows.setDatas(Collections.nCopies(20, "row"));
        list.setAdapter(rows);
        RecyclerViewRefreshManager manager = new RecyclerViewRefreshManager(refresh, rows,
                new RecyclerViewRefreshManager.RefreshOption());
        manager.setLoadMoreListener(() -> heard.add("more"));
        manager.initRefreshView();
        layOut(refresh, 480, 800);
        list.scrollBy(0, 5000);
        // No refresh listener is set, so only the load-more callback can fire.
        assertEquals(Arrays.asList("more"), heard);
    }

    @Test
    public void indicatorTabLayoutFocusesTheTappedTab() {
        IndicatorTabLayout tabs = new IndicatorTabLayout(activity);
        tabs.addOnTabClickListener((pos, title) -> heard.add(pos + ":" + title));
        tabs.setTabs(Arrays.asList("全部", "充电", "保养"));
        // The layout's first child holds one container per tab, and each container wraps the tab's
        // label TextView.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        TextView[] tab = new TextView[3];
        for (int i = 0; i < 3; i++) {
            tab[i] = (TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0);
        }
        // The focused tab uses the library's indicator colour and has a background.
        int focus = activity.getResources().getColor(R.color.indicator);
        assertEquals(focus, tab[0].getCurrentTextColor());
        assertNotNull(tab[0].getBackground());

        tab[2].performClick();
        assertEquals(Arrays.asList("2:保养"), heard);
        assertEquals(focus, tab[2].getCurrentTextColor());
        assertNotNull(tab[2].getBackground());
        // An unfocused tab goes back to 0xff444444 and loses its background.
        assertEquals(0xff444444, tab[0].getCurrentTextColor());
        assertNull(tab[0].getBackground());

        // a shorter list opened on its second tab, then a new list starting again on its first
        tabs.setTabs(Arrays.asList("一", "二"), 1);
        // With the index argument, the second of the two new tabs takes focus.
        assertEquals(focus, ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(0)).getCurrentTextColor());
        // Without an index, setTabs focuses the first tab.
        tabs.setTabs(Arrays.asList("一", "二"));
        TextView first = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertEquals("一", text(first));
        assertEquals(focus, first.getCurrentTextColor());
    }

    @Test
    public void scrollTabBarStylesTheSelectedTabAndScrollsItIntoView() {
        // The attribute set makes checked text red, unchecked text green, the checked background
        // blue, and checked text 20dp.
        BaseScrollTabBar<TextView> bar = new BaseScrollTabBar<>(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabbar_check_text_color, "#FF0000")
                .addAttribute(R.attr.tabbar_uncheck_text_color, "#00FF00")
                .addAttribute(R.attr.tabbar_check_background_color, "#0000FF")
                .addAttribute(R.attr.tabbar_check_text_size, "20dp")
                .build(), 0);
        // The bar is 300 px wide while six 100 px cells need 600 px, so the largest scroll is 300.
        activity.setContentView(bar, new ViewGroup.LayoutParams(300, 80));
        for (int i = 0; i < 6; i++) {
            FrameLayout cell = new FrameLayout(activity);
            cell.setLayoutParams(new ViewGroup.LayoutParams(100, 80));
            TextView label = new TextView(activity);
            label.setText("T" + i);
            cell.addView(label);
            bar.addTab(cell, label);
        }
        bar.setTabBarLayoutClickListener(i -> heard.add("cell" + i));
        bar.setTabBarItemClickListener(i -> heard.add("label" + i));
        HorizontalScrollView scroller = bar.findViewById(R.id.scroll_view);
        ViewGroup cells = bar.findViewById(R.id.tab_container);
        layOut(bar, 300, 80);

        // A click on the cell and a click on its label go to separate listeners, each with the tab
        // index.
        cells.getChildAt(4).performClick();
        ((ViewGroup) cells.getChildAt(4)).getChildAt(0).performClick();
        assertEquals(Arrays.asList("cell4", "label4"), heard);
        bar.selectedTo(4);
        layOut(bar, 300, 80);
        TextView on = (TextView) ((ViewGroup) cells.getChildAt(4)).getChildAt(0);
        TextView off = (TextView) ((ViewGroup) cells.getChildAt(0)).getChildAt(0);
        assertEquals(Color.RED, on.getCurrentTextColor());
        assertEquals(Color.GREEN, off.getCurrentTextColor());
        float dp = activity.getResources().getDisplayMetrics().density;
        assertEquals(20 * dp, on.getTextSize(), 1f);
        // The unchecked label keeps a 14dp text size.
        assertEquals(14 * dp, off.getTextSize(), 1f);
        assertEquals(200, scroller.getScrollX());   // tab 4 ends at 500, the bar is 300 wide

        bar.selectedTo(5);                          // one further right: ends at 600
        layOut(bar, 300, 80);
        // 600 − 300 = 300, the furthest the scroller can go, which lines up tab 5's right edge
        // with the bar's right edge.
        assertEquals(300, scroller.getScrollX());

        bar.selectedTo(0);                          // back to a tab left of the view
        layOut(bar, 300, 80);
        // Tab 0 starts at 0, so bringing it into view scrolls back to the left end.
        assertEquals(0, scroller.getScrollX());
        // off holds tab 0's label, which is now the checked one and turns red.
        assertEquals(Color.RED, off.getCurrentTextColor());

        bar.selectedTo(9);                          // outside the tabs: none checked
        layOut(bar, 300, 80);
        // Index 9 matches no tab: tab 0 goes back to green and the scroll stays at 0.
        assertEquals(Color.GREEN, off.getCurrentTextColor());
        assertEquals(0, scroller.getScrollX());
        bar.selectedTo(-1);                         // -1, no selection: likewise
        layOut(bar, 300, 80);
        assertEquals(0, scroller.getScrollX());
    }
}
