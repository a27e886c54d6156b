/*
 * Clips an ImageView's drawing to a circle before the image is drawn.
 */
package com.lanrotro.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片只画在视图中心的内切圆里。
 */
public class CircleImageView extends ImageView {

    private final Path mCircle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows size changes.
        mCircle.reset();
        // The radius is half the shorter side. A 200x120 view gets a circle of radius 60 centred
        // at (100, 60), so the left and right parts are cut off.
        mCircle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mCircle);
        super.onDraw(canvas);
    }
}
