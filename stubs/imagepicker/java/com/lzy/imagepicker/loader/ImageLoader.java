/*
 * Stand-in for com.lzy.imagepicker.loader.ImageLoader of the photo picker library (not served by
 * any registry here): draws the picture file at path into an image view.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** width and height: the size wanted in pixels, 0 for the view's own size. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
