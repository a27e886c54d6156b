/*
 * Lets a list row slide left to uncover the buttons lying under it. ViewDragHelper captures only
 * the content child and clamps its left edge between minus the button width and zero. On release
 * the row settles open or closed by its position, animated frame by frame through computeScroll.
 * The open or closed state is kept in status and applied again after each layout. The listener
 * hears an animation start on every release, but a status change only when the state flips.
 */
package com.lanrotro.baselibrary.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可左滑的列表行：第一个子视图是藏在右侧的按钮区，第二个子视图是行内容。向左滑过按钮区一半松手即
 * 打开（露出按钮），否则合上；用户滑动改变状态时通知 OnSwipeStatusListener。
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;
    private float downX;
    private float downY;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content row can be dragged, so touches on the uncovered buttons start
                // no drag.
                return child == itemView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // The helper uses this range to judge horizontal drags and to time settling.
                return hiddenView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the row between fully open and closed: with a 120 px button area, a drag
                // to left -150 stops at -120 and one to +30 stops at 0.
                return Math.max(-hiddenView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Open when more than half the buttons show: a width of 120 gives a threshold of
                // -60, so a release at -70 opens and one at -50 closes; fling speed is not used.
                Status released = itemView.getLeft() < -hiddenView.getWidth() / 2 ? Status.Open : Status.Close;
                if (listener != null) {
                    if (released == Status.Open) {
                        listener.onStartOpenAnimation();
                    } else {
                        listener.onStartCloseAnimation();
                    }
                }
                // Compared before setStatus overwrites status, so onStatusChanged fires only when
                // the release flips the state.
                boolean changed = released != status;
                setStatus(released, true);
                if (changed && listener != null) {
                    listener.onStatusChanged(released);
                }
            }
        });
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /**
     * 直接打开或合上（smooth 为 true 时滑过去），不通知监听
     */
    public void setStatus(Status status, boolean smooth) {
        this.status = status;
        int left = status == Status.Open ? -hiddenView.getWidth() : 0;
        // smoothSlideViewTo returns false when the row is already in place, and then the offset
        // below is zero.
        if (smooth && dragHelper.smoothSlideViewTo(itemView, left, 0)) {
            // computeScroll then advances the slide on each frame.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            itemView.offsetLeftAndRight(left - itemView.getLeft());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order matters: the first child, drawn underneath, is the button area, and the
        // second is the row content laid over it.
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout puts the row back at left 0, so an open row is shifted again here to stay open
        // across relayouts.
        super.onLayout(changed, left, top, right, bottom);
        if (status == Status.Open) {
            itemView.offsetLeftAndRight(-hiddenView.getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // The down point is the origin for deciding whether the gesture is mainly horizontal,
        // which must beat both the vertical movement and the touch slop.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (Math.abs(ev.getX() - downX) > Math.max(Math.abs(ev.getY() - downY), dragHelper.getTouchSlop())) {
            // 明显横向拖动时，外层列表、滚动视图不再抢走触摸
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming every event keeps the rest of the gesture coming to this layout and its drag
        // helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
