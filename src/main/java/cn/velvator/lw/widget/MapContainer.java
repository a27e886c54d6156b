/*
 * Stops the registered scroll view from taking touches while a gesture over this container is
 * under way, then lets normal dispatch continue.
 */
package cn.velvator.lw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住地图的容器：手指按在地图上时，外层滚动视图不抢走触摸，地图可以拖动
 */
public class MapContainer extends FrameLayout {

    private ViewGroup scrollView;

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ViewGroup scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            int action = ev.getActionMasked();
            // Down and move send true, which keeps the parent from intercepting. Up or cancel
            // sends false, so scrolling works again after the finger lifts.
            scrollView.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
