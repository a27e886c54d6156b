/*
 * Draws a 270-degree arc that moves 8 degrees per frame. onDraw schedules its own next frame about
 * 16 ms later while the view is VISIBLE, so the spin needs no separate animator or timer.
 */
package com.lanrotro.baselibrary.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An endlessly turning arc, shown while something loads.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by one stroke width on each side keeps the thick stroke from being clipped at
        // the view edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, startAngle, 270, false, paint);
        // Wraps so startAngle stays below 360; after 45 frames it is back at 0.
        startAngle = (startAngle + 8) % 360;
        if (getVisibility() == VISIBLE) {
            // Once the view is not VISIBLE, no further frame is queued.
            postInvalidateDelayed(16);
        }
    }
}
