/*
 * Stores the latest scroll state from onPageScrolled and redraws. onDraw moves the line's two ends
 * between the current and next titles' edges and draws the result as a rounded rect along the
 * bottom. left and right give each title's edges for the current mode.
 */
package cn.velvator.lw.widget.magicIndicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

/**
 * 标题下方的圆角横线。翻页滑动时，线的左端按 startInterpolator、右端按 endInterpolator
 * 从当前标题移到下一标题。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** setMode(2)：线宽固定为 lineWidth，居中于标题下；其余模式与标题同宽 */
    private static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int[] colors = {Color.WHITE};
    /**
     * The navigator's own title list, held by reference and read on every draw.
     */
    private List<View> titles;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** 各页线的颜色，按页下标轮流取 */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void onPageScrolled(List<View> titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first onPageScrolled or when there are no titles.
        if (titles == null || titles.isEmpty()) {
            return;
        }
        View from = titles.get(Math.min(position, titles.size() - 1));
        // On the last page the next title is the current one, so the line stays still.
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        // With linear interpolation, a left edge moving from 0 to 200 sits at 100 at offset 0.5.
        // Different start and end interpolators let one end lead, so the line changes length
        // during a swipe.
        float left = left(from) + (left(to) - left(from)) * startInterpolator.getInterpolation(positionOffset);
        float right = right(from) + (right(to) - right(from)) * endInterpolator.getInterpolation(positionOffset);
        line.set(left, getHeight() - lineHeight, right, getHeight());
        // The colour follows the page being left: with two colours, page 3 uses colours[1].
        paint.setColor(colors[position % colors.length]);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private float left(View title) {
        // In exact mode, a title from 100 to 300 with lineWidth 40 gives a line from 180 to 220.
        return mode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - lineWidth) / 2 : title.getLeft();
    }

    private float right(View title) {
        return mode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + lineWidth) / 2 : title.getRight();
    }
}
