/*
 * Debug logging under one fixed tag, so all messages can be filtered together.
 */
package com.lanrotro.baselibrary.utils;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "baselibrary";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
