/*
 * Adds pull-up loading to a SwipeRefreshLayout by watching touches. It records where a finger goes
 * down and, when the finger lifts, calls onLoad if it moved up far enough and canLoad agrees. The
 * caller sets setLoading(true) while loading and setLoading(false) afterwards, which sets the flag
 * canLoad checks and adds or removes the footer.
 */
package cn.velvator.lw.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;

/**
 * 下拉刷新（SwipeRefreshLayout），并在列表（其中的ListView）已到底部时上拉加载更多：
 * 手指上滑超过系统的滑动阈值后抬起，且不在刷新或加载中，就回调 OnLoadListener.onLoad。
 * 加载中列表底部显示"加载中..."。
 */
public class SwipeInheritRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * The smallest move in pixels that the system counts as a drag, scaled for the screen.
     */
    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;
    private ListView listView;
    private TextView footer;

    public SwipeInheritRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeInheritRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * 加载状态：true 时列表底部显示加载提示，false 时去掉
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        ListView list = getListView();
        if (list == null) {
            return;
        }
        // The footer is built once and reused; removing it before adding keeps at most one copy on
        // the list.
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(android.view.Gravity.CENTER);
            int padding = getResources().getDimensionPixelSize(R.dimen.page_margin);
            footer.setPadding(padding, padding, padding, padding);
            footer.setText(R.string.loading);
        }
        list.removeFooterView(footer);
        if (loading) {
            // false makes the footer unselectable.
            list.addFooterView(footer, null, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // With downY at 800, a lift at 760 and a slop of 24, the move is 40, which is
                // enough to load. A downward drag gives a negative value and never loads.
                if (downY - event.getY() >= touchSlop && canLoad()) {
                    onLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        // Events still pass to the parent, so pull-to-refresh and list scrolling work as usual.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        ListView list = getListView();
        // Loads only when the last row is visible, so the list must be scrolled to its end.
        return onLoadListener != null && !loading && !isRefreshing() && list != null
                && list.getAdapter() != null && list.getCount() > 0
                && list.getLastVisiblePosition() == list.getCount() - 1;
    }

    private ListView getListView() {
        if (listView == null) {
            // Searches direct children only, and the last ListView found wins. The result is
            // cached, so a ListView added later is not found.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                }
            }
        }
        return listView;
    }
}
