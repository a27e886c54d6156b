/*
 * Converts between dp and pixels with the display density. It keeps the screen size in static
 * fields that stay 0 until getScreenparams has run.
 */
package com.lanrotro.baselibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DensityUtil {

    /**
     * Screen width and height in pixels, filled by getScreenparams.
     */
    public static int screenWhith;
    public static int screenHeight;

    private DensityUtil() {
    }

    public static void getScreenparams(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWhith = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float Px2Dp(Context context, float px) {
        // There is no rounding here, so converting back from Dp2Px can be off by up to half a
        // pixel's worth of dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
