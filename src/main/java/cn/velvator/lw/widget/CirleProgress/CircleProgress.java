/*
 * Draws a ring progress view: a full base circle, then an arc from the top going clockwise whose
 * length is the clamped value times 3.6 degrees. setValue stores the value and asks for a redraw.
 */
package cn.velvator.lw.widget.CirleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出 0-100 的值（电量百分比）。
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 8 dp, turned into pixels with the screen density.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置显示的值，超出 0-100 的部分按边界画
     */
    public void setValue(float value) {
        // 150 becomes 100 and -5 becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the view, and it is
        // centred in the largest square the view holds.
        float inset = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, size - inset, size - inset);
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#5F77F6"));
        // -90 starts at the top; a value of 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, value * 3.6f, false, paint);
    }
}
