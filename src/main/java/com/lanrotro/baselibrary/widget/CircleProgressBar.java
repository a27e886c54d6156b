/*
 * Ring progress view. setProgress clamps the value and requests a redraw. onDraw then paints a
 * faint full track, a white arc sized by the value starting at twelve o'clock, and the percentage
 * text in the centre.
 */
package com.lanrotro.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0 to 100), with the percentage inside.
 */
public class CircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamping keeps the sweep within 0..360 degrees: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the ring from being clipped at the view edges.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // 0x55FFFFFF is white at about one third opacity, used for the unfilled track.
        ringPaint.setColor(0x55FFFFFF);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // The sweep is progress times 3.6 degrees, starting from -90, which is the top. A value of
        // 25 draws a quarter ring ending at three o'clock.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ringPaint);
        // The baseline is moved down by half of ascent plus descent, and ascent is negative. This
        // centres the text vertically on the middle line instead of letting it sit on that line.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
