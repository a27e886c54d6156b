/*
 * Runtime check for whether the device runs Android 5.0 (API 21) or later.
 */
package com.lanrotro.baselibrary.utils;

import android.os.Build;

public final class SdkUtils {

    private SdkUtils() {
    }

    public static boolean hasLollipop_5_0() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
