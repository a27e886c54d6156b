/*
 * Builds PopupWindows around a ViewGroup, shows them at once and returns them so the caller can
 * dismiss them. A popup can drop below an anchor view, sit centred above one, or sit at a gravity
 * within the activity's whole window. whetherDismiss goes to the constructor as its focusable
 * argument, and when true each method also sets a background drawable.
 */
package cn.velvator.lw.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.velvator.lw.R;

/**
 * 该类封装了showPopAsDropDowp ，showPopAsDropUp等弹窗方法；
 */
public class ShowViewUtils {
    @SuppressLint("NewApi")
    public static PopupWindow showPopAsDropDowp(ViewGroup contentView,
                                                int width, int height, boolean whetherDismiss, View view,
                                                Activity activity) {
        PopupWindow pop = new PopupWindow(contentView, width, height,
                whetherDismiss);
        if (whetherDismiss) {
            pop.setBackgroundDrawable(new BitmapDrawable(
                    activity.getResources(), BitmapFactory.decodeResource(
                    activity.getResources(), 0)));
        }
        // Zero offsets put the popup's top-left corner at the anchor's bottom-left corner.
        pop.showAsDropDown(view, 0, 0);

        return pop;
    }

    public static PopupWindow showPopAsDropUp(ViewGroup contentView,
                                              int width, int height, boolean whetherDismiss, View view,
                                              Activity activity) {
        final PopupWindow pop = new PopupWindow(contentView, width, height,
                whetherDismiss);
        if (whetherDismiss) {
            pop.setBackgroundDrawable(new BitmapDrawable(
                    activity.getResources(), BitmapFactory.decodeResource(
                    activity.getResources(), 0)));
        }
        pop.setAnimationStyle(R.style.Popupwindow);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the content reports its wanted
        // size before it is ever laid out.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Focusable is forced true here whatever whetherDismiss was; SOFT_INPUT_ADJUST_RESIZE lets
        // the popup resize when the keyboard opens.
        pop.setFocusable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Example: anchor at x=100 and 200 wide with a popup 120 wide gives x = 100 + (100 - 60) =
        // 140, centred over the anchor. Anchor top y=800 with a popup 300 high gives y = 500, so
        // the popup's bottom meets the anchor's top.
        pop.showAtLocation(view, Gravity.TOP, location[0]
                + (view.getWidth() / 2 - popupWidth / 2),
                location[1] - popupHeight);
        return pop;
    }

    public static PopupWindow showPopAsLocation(ViewGroup contentView,
                                                int width, int height, Activity activity, int gravity,
                                                boolean whetherDismiss) {
        PopupWindow pop = new PopupWindow(contentView, width, height,
                whetherDismiss);
        pop.setAnimationStyle(R.style.Popupwindow);
        // The decor view spans the whole window, so gravity with zero offsets places the popup
        // relative to the window, not to any one view.
        View view = activity.getWindow().getDecorView();
        pop.setFocusable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (whetherDismiss) {
            pop.setBackgroundDrawable(new BitmapDrawable(
                    activity.getResources(), BitmapFactory.decodeResource(
                    activity.getResources(), 0)));
        }
        pop.showAtLocation(view, gravity, 0, 0);
        return pop;
    }
    public static PopupWindow showAddressSelector(ViewGroup contentView,
                                                int width, int height, Activity activity, int gravity,
                                                boolean whetherDismiss,int style) {
        PopupWindow pop = new PopupWindow(contentView, width, height,
                whetherDismiss);
        // Style values 1 and 2 both apply R.style.Popupwindow; any other value keeps the default
        // animation.
        if (style==1){
            pop.setAnimationStyle(R.style.Popupwindow);
        }
        if (style==2){
            pop.setAnimationStyle(R.style.Popupwindow);
        }

        View view = activity.getWindow().getDecorView();
        pop.setFocusable(true);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (whetherDismiss) {
            pop.setBackgroundDrawable(new BitmapDrawable(
                    activity.getResources(), BitmapFactory.decodeResource(
                    activity.getResources(), 0)));
        }
        pop.showAtLocation(view, gravity, 0, 0);
        return pop;
    }
}
