/*
 * Swipe-down-to-close container. bindActivity places this layout between the window's decor view
 * and the activity's content. onInterceptTouchEvent takes over a gesture once the finger has moved
 * down past the touch slop. onTouchEvent then moves the content with the finger, and on release
 * either closes the activity or snaps the content back. bindActivity must run after the content
 * exists, since it moves the decor's first child.
 */
package com.lanrotro.baselibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content so that dragging it down far enough closes the screen with the
 * FINISH_HIDE animation.
 */
public class SlidingLayout extends FrameLayout {

    /**
     * Minimum downward movement in pixels before a gesture counts as a drag, so taps and small
     * jitters still reach the children.
     */
    private final int touchSlop;
    private Activity activity;
    private float downY;
    private boolean dragging;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Moves the activity's content view into this layout.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the whole content. It is moved under this layout,
        // and this layout is added back to the decor in its place.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen Y is used, so the offset is not affected by the content being moved.
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped at 0, so moving above the starting point leaves the content in place.
        float dy = Math.max(0, event.getRawY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                getChildAt(0).setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Closes after a drag of more than a third of this layout's height; in an 1800 px
                // tall layout that means over 600 px.
                if (dy > getHeight() / 3f) {
                    com.lanrotro.baselibrary.base.BaseActivity.close(activity, com.lanrotro.baselibrary.base.BaseActivity.FINISH_HIDE);
                } else {
                    // Otherwise the content jumps back without animation.
                    getChildAt(0).setTranslationY(0);
                }
                return true;
            default:
                return true;
        }
    }
}
