/*
 * Pull-to-refresh and push-to-load-more container. The header progress bar and an optional footer
 * sit behind one content child, which is moved with setTranslationY rather than laid out again.
 * onInterceptTouchEvent picks a drag direction only when the content cannot scroll further that
 * way and the matching listener exists; a push also needs a footer. onTouchEvent then moves the
 * content by half the finger distance and reports it to the listener. On release, the refresh or
 * load state is entered if the distance reached triggerDistance. No new drag starts until the
 * caller clears that state.
 */
package com.lanrotro.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 下拉刷新、上拉加载更多：包住一个可滚动的视图。内容已在顶端时继续下拉，松手超过触发距离即显示头部
 * 进度并回调刷新；内容已在底端时继续上拉，同样显示底部视图（setFooterView）并回调加载更多。
 * 刷新/加载结束后调用 setRefreshing(false) / setLoadMore(false) 复位。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * The content moves half as far as the finger: a 200 px pull moves it 100 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    /** 松手时拉动超过这个距离才触发，也是刷新时头部所占的高度 */
    private final int triggerDistance;
    /**
     * Created in the constructor and added as the first child. It is hidden except while pulling
     * or refreshing.
     */
    private final ProgressBar headerView;
    /**
     * Optional; while it is null, a push to load more is never started.
     */
    private View footerView;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; both drag directions are measured from
     * it.
     */
    private float downY;
    /** 1 下拉，-1 上拉，0 未拖动 */
    private int dragDirection;
    /**
     * Damped distance of the current drag. It is compared with triggerDistance on release and then
     * reset to 0.
     */
    private int dragDistance;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp, for example 192 px at density 3.
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        headerView = new ProgressBar(context);
        headerView.setVisibility(GONE);
        addView(headerView);
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            // The old footer is removed first, so at most one footer is a child.
            removeView(footerView);
        }
        footerView = view;
        // Starts hidden and is shown only while pushing or loading more.
        footerView.setVisibility(GONE);
        addView(footerView);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
        // While refreshing, the content stays pushed down by triggerDistance, leaving the header
        // visible in the gap above it. Turning refreshing off returns the content to 0. This call
        // does not invoke onRefresh.
        offsetTarget(refreshing ? triggerDistance : 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        if (footerView != null) {
            footerView.setVisibility(loadMore ? VISIBLE : GONE);
            // The content moves up by the footer's height from the last measure pass. With no
            // footer set, the flag still changes but nothing moves.
            offsetTarget(loadMore ? -footerView.getMeasuredHeight() : 0);
        }
    }

    /** 被包住的内容：头部、底部以外的子视图 */
    private View target() {
        // Returns the first child that is neither the header nor the footer. If there are several
        // such children, only that first one is moved. A null result leaves offsets and drags
        // doing nothing.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void offsetTarget(int offset) {
        View target = target();
        if (target != null) {
            target.setTranslationY(offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are used as given, whatever the spec mode.
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                // The content is forced to fill the area inside the padding exactly. The header
                // and footer are measured with their own layout params instead.
                child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                // 头部居中在顶端让出的那段高度里
                child.layout((width - w) / 2, (triggerDistance - h) / 2, (width + w) / 2, (triggerDistance + h) / 2);
            } else if (child == footerView) {
                // The footer spans the full width at the bottom edge, ignoring padding. Moving the
                // content up uncovers it.
                child.layout(0, height - h, width, height);
            } else {
                // The content is placed at the padding origin at its measured size.
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // No new drag starts while refreshing or loading. A second onRefresh or onLoadMore cannot
        // begin until setRefreshing(false) or setLoadMore(false) is called.
        if (!isEnabled() || refreshing || loadingMore || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) being false means the content is at its top. A pull
                // counts only then, only past the slop, and only with a refresh listener set, so
                // the listener calls in onTouchEvent are never made on null.
                if (dy > touchSlop && pullListener != null && !target.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && pushListener != null && footerView != null && !target.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                break;
            default:
                break;
        }
        // Once a direction is set, the gesture is intercepted and the rest of it is delivered to
        // onTouchEvent.
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true keeps the rest of this gesture in this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 1) {
                    // Example: a finger 300 px below downY gives 150. With triggerDistance 192,
                    // onPullEnable reports false until the finger passes 384 px. The clamp at 0
                    // keeps the content from being pulled upward.
                    dragDistance = (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                    headerView.setVisibility(VISIBLE);
                    offsetTarget(dragDistance);
                    pullListener.onPullDistance(dragDistance, true);
                    pullListener.onPullEnable(dragDistance >= triggerDistance);
                } else if (dragDirection == -1) {
                    // Mirror of the pull branch: the distance is measured upward and the content
                    // is shifted up.
                    dragDistance = (int) Math.max(0, (downY - ev.getY()) * DRAG_RATE);
                    footerView.setVisibility(VISIBLE);
                    offsetTarget(-dragDistance);
                    pushListener.onPushDistance(dragDistance);
                    pushListener.onPushEnable(dragDistance >= triggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL never triggers. A release short of triggerDistance calls
                // setRefreshing(false) or setLoadMore(false), which hides the header or footer and
                // returns the content to 0.
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && dragDistance >= triggerDistance;
                if (dragDirection == 1) {
                    setRefreshing(trigger);
                    if (trigger) {
                        // The state is set before the callback, so isRefreshing() is already true
                        // inside onRefresh.
                        pullListener.onRefresh();
                    }
                } else if (dragDirection == -1) {
                    setLoadMore(trigger);
                    if (trigger) {
                        pushListener.onLoadMore();
                    }
                }
                // Cleared so that the next gesture starts undecided until onInterceptTouchEvent
                // picks a direction again.
                dragDirection = 0;
                dragDistance = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * Pull callbacks. onPullDistance and onPullEnable are called on every move with the damped
     * distance and whether a release now would trigger. onRefresh is called once for each
     * triggering release.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance, boolean isPull);

        void onPullEnable(boolean enable);
    }

    /**
     * Push counterpart: onPushDistance and onPushEnable come on every move, and onLoadMore comes
     * once for each triggering release.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
