package com.lanrotro.baselibrary.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Sets the view's background; null removes it.
     */
    public static void setImageViewBackgound(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
