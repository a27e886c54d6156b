/*
 * Glide transformation that rounds the corners of loaded bitmaps by a fixed pixel radius. equals,
 * hashCode and the disk cache key are all built from the radius, and the last two also from ID.
 * Glide's memory and disk caches therefore treat two instances with the same radius as one
 * transformation.
 */
package com.lanrotro.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：按给定半径（像素）把图片四角切圆。
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Part of both hashCode and the disk cache key. Changing it changes every key, so images
     * cached under the old key are no longer found.
     */
    private static final String ID = "com.lanrotro.baselibrary.utils.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    // Glide keys its caches on these: transforms with the same radius share cached images.
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Equal radii give equal hashes, which matches equals.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // With radius 10, the bytes of ID followed by "10" are fed to the digest.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
