/*
 * Small window helpers: status bar text colour, hiding the soft keyboard, and converting pixels to
 * sp.
 */
package com.lanrotro.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class UiUtils {

    private UiUtils() {
    }

    /**
     * Dark status bar text on light screens (API 23 and up).
     */
    public static void changeStatusbarTextColor(Activity activity, boolean isDarkMode) {
        // The light-status-bar flag exists only from API 23, so on older devices the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Starting from the current flags keeps other system UI settings as they are; only the
            // light-status-bar bit is set or cleared.
            int flags = decor.getSystemUiVisibility();
            if (isDarkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void hideSoftInputMethod(Context context, View view) {
        if (view == null) {
            // The window token comes from the view, so there is nothing to hide from without one.
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 means the keyboard is hidden with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Pixels to sp at the current font scale, so that setTextSize(sp) draws the same size.
     */
    public static float px2sp(Context context, float px) {
        // Example: 42 px at scaledDensity 3 (density 3, font scale 1) is 14 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
