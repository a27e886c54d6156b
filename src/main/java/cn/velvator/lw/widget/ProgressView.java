/*
 * Draws a half-circle gauge of 51 stroked ticks fanned around the view's bottom centre and
 * coloured up to a percentage. setProgress picks the fill colour from three bands and redraws.
 * onMeasure forces a 2:1 box whose height is the radius, and onDraw rotates the canvas once for
 * each tick.
 */
package cn.velvator.lw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.velvator.lw.R;
import cn.velvator.lw.util.Utils;

public class ProgressView extends View {

    private Paint paint = new Paint();
    private float radius = 0;
    final float sWith = Utils.dpToPixel(26);
    final int mCount = 50;
    private int color; // 要显示的颜色
    private float progress; // 要显示的百分比
    /**
     * 49 steps of this angle make 180 degrees, so tick 49 lies opposite tick 0.
     */
    float ang = 3.6734693f; // 每条刻度旋转的角度

    private int strokeWidth=3;//默認是3
    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The bands are up to 20, above 20 up to 70, and above 70; a NaN matches none and keeps
        // the previous colour.
        if(progress <= 20) { // 小于等于20%
            color = getResources().getColor(R.color.electricity20);
        } else if(progress > 20 && progress <= 70) { // 20% ~ 70%
            color = getResources().getColor(R.color.electricity20_70);
        } else if(progress > 70) { // 大于70%
            color = getResources().getColor(R.color.electricity70);
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int size = 0;
        // size = min(width/2, height): 600x400 gives 300, measured as 600x300 with radius 300,
        // while 600x200 gives 200 and 400x200.
        if (width / 2 > height) {
            size = height;
        } else {
            size = width / 2;
        }
        this.radius = size ;
        setMeasuredDimension(size * 2, size );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2;
        float centerY = getHeight();

        paint.setColor(getResources().getColor(R.color.electricity));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Utils.dpToPixel(strokeWidth));

        canvas.save();
        for (int i = 0; i < mCount+1; i++) {
            paint.setColor(color);
            // Ticks 0 to (int)(progress/2) take the band colour and the rest take the track
            // colour: progress 30 colours ticks 0-15, and even 0 colours tick 0.
            if(i>(int)( progress/2)){
                paint.setColor(getResources().getColor(R.color.electricity));
            }
            // Each tick is a horizontal segment sWith long starting at the circle's left edge,
            // shifted 10 px right and down. Clockwise rotation about the bottom centre fans the
            // ticks from the left, over the top, to the right.
            canvas.drawLine(centerX - radius+10, centerY+10, centerX - radius + sWith+10, centerY+10
                    , paint);

            canvas.rotate(ang, centerX, centerY);
        }
        canvas.restore();
    }
}
