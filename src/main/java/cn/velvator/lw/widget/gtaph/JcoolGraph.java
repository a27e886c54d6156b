/*
 * Draws the fed Jchart list as bars or as a polyline with points, one column per item, scaled so
 * the largest upper reaches the top margin. slot() gives the column width, and maxScroll, indexAt
 * and onDraw all use it, so visibleNums and the data size shape scrolling, hit testing and drawing
 * together. Drags move the view's own scrollX, taps set selected and report the column, and long
 * presses only report it.
 */
package cn.velvator.lw.widget.gtaph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图 / 柱状图。每项占一列（宽度 = 控件宽 / 可见项数），数值按最大值等比画高，标签画在底部。
 * 可横向拖动（setScrollAble），点击某一列回调它的下标（OnGraphItemListener）。
 */
public class JcoolGraph extends View {

    /** setGraphStyle 的柱状图；其余值为折线图（默认） */
    private static final int STYLE_BAR = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final GestureDetector detector;
    private List<Jchart> data = new ArrayList<>();
    private int graphStyle;
    private int lineStyle;
    private int selectedMode;
    private int visibleNums;
    private boolean scrollAble;
    private int pointRadius;
    private int normalColor = Color.GRAY;
    private int[] areaColors;
    private int[] barColors;
    /**
     * Index of the last tapped column, or -1 for none. It is drawn only when selectedMode is 1 and
     * the graph is a bar chart.
     */
    private int selected = -1;
    private OnGraphItemListener listener;

    public JcoolGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // 可拖动时不让外层（如 ViewPager）抢走横向拖动
                if (scrollAble && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap outside every column gives -1: the selection is kept, but the listener
                // still hears -1.
                int position = indexAt(e.getX());
                if (position >= 0) {
                    selected = position;
                    invalidate();
                }
                if (listener != null) {
                    listener.onItemClick(position);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onItemLongClick(indexAt(e.getX()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollAble) {
                    // Adds the finger's distance to scrollX and clamps the result to 0..maxScroll,
                    // so the first and last columns stop at the edges.
                    scrollTo((int) Math.max(0, Math.min(maxScroll(), getScrollX() + distanceX)), 0);
                }
                return scrollAble;
            }
        });
    }

    /** 画出的数据；可拖动时先显示最后几项 */
    public void feedData(List<Jchart> data) {
        this.data = data;
        selected = -1;
        // When scrolling is on, new data opens scrolled to the end so the last items show. The old
        // selection is dropped because its index belongs to the previous list.
        scrollTo(scrollAble ? maxScroll() : 0, 0);
        invalidate();
    }

    /** 折线上点的半径（像素） */
    public void setLinePointRadio(int radius) {
        pointRadius = radius;
    }

    /** 折线下方区域（柱状图中为选中列的底色）从上到下的渐变色 */
    public void setShaderAreaColors(int... colors) {
        areaColors = colors;
    }

    /** 柱子从上到下的渐变色 */
    public void setPaintShaderColors(int... colors) {
        barColors = colors;
    }

    /** 0 为直线连接各点，其余为平滑曲线 */
    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    /** 折线的颜色 */
    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setGraphStyle(int graphStyle) {
        this.graphStyle = graphStyle;
    }

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    /** 一屏显示的项数；不设置时所有项平分宽度 */
    public void setVisibleNums(int visibleNums) {
        this.visibleNums = visibleNums;
    }

    /** 1：突出显示最后点中的一列 */
    public void setSelectedMode(int selectedMode) {
        this.selectedMode = selectedMode;
        invalidate();
    }

    public void setOnGraphItemListener(OnGraphItemListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(scrollAble ? maxScroll() : 0, 0);
    }

    private float slot() {
        // With width 600, 4 items and no visibleNums, each column is 150 wide. With visibleNums 3
        // it is 200, whatever the item count. An empty list divides by 1.
        return getWidth() / (float) (visibleNums > 0 ? visibleNums : Math.max(1, data.size()));
    }

    private int maxScroll() {
        return (int) Math.max(0, slot() * data.size() - getWidth());
    }

    /** x（控件坐标）所在列的下标，列外为 -1 */
    private int indexAt(float x) {
        float content = x + getScrollX();
        int index = (int) Math.floor(content / slot());
        // Adds scrollX to get the content x. With 200-wide columns at scroll 1400, x 100 becomes
        // 1500, and 1500 / 200 gives column 7. The content >= 0 check rejects negative x, where
        // floor would give -1 or less.
        return content >= 0 && index < data.size() ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = slot();
        float top = textPaint.getTextSize();
        float bottom = getHeight() - 2 * textPaint.getTextSize();
        float max = 0;
        for (Jchart j : data) {
            max = Math.max(max, j.upper);
        }
        // Gives pixels per unit of value. Height 300 and text size 30 give top 30 and bottom 240;
        // with max 105 the scale is 210 / 105 = 2. When no upper is above 0, the scale is 0 and
        // every item sits on the bottom line.
        float scale = max > 0 ? (bottom - top) / max : 0;
        path.reset();
        for (int i = 0; i < data.size(); i++) {
            Jchart j = data.get(i);
            float x = (i + 0.5f) * slot;
            float y = bottom - j.upper * scale;
            if (graphStyle == STYLE_BAR) {
                // The highlighted column fills its whole slot with the area gradient before its
                // bar is drawn on top. setShaderAreaColors needs at least two colours, and only
                // the first two are used.
                if (selectedMode == 1 && i == selected && areaColors != null) {
                    paint.setShader(new LinearGradient(0, top, 0, bottom, areaColors[0], areaColors[1], Shader.TileMode.CLAMP));
                    canvas.drawRect(i * slot, top, (i + 1) * slot, bottom, paint);
                }
                // The gradient runs from the bar's own top down to the bottom. While a shader is
                // set, j.color only shows when barColors is unset.
                paint.setShader(barColors == null ? null : new LinearGradient(0, y, 0, bottom, barColors[0], barColors[1], Shader.TileMode.CLAMP));
                paint.setColor(j.color);
                // Each bar is half a slot wide and centred in its column, running from upper down
                // to lower. With slot 200, the bar at x 100 spans 50 to 150.
                canvas.drawRect(x - slot / 4, y, x + slot / 4, bottom - j.lower * scale, paint);
                paint.setShader(null);
            } else if (i == 0) {
                path.moveTo(x, y);
            } else if (lineStyle == 0) {
                path.lineTo(x, y);
            } else {
                float px = x - slot;
                float py = bottom - data.get(i - 1).upper * scale;
                // Both control points sit half a slot in from their ends, each at its own
                // endpoint's height. This levels the curve at every point, so it never overshoots
                // between neighbours.
                path.cubicTo(px + slot / 2, py, x - slot / 2, y, x, y);
            }
            canvas.drawText(j.showMsg, x, getHeight() - textPaint.getTextSize() / 2, textPaint);
        }
        if (graphStyle != STYLE_BAR && !data.isEmpty()) {
            drawLine(canvas, slot, top, bottom, scale);
        }
    }

    /** 折线下方的渐变区域、折线本身和各点 */
    private void drawLine(Canvas canvas, float slot, float top, float bottom, float scale) {
        if (areaColors != null) {
            // Works on a copy so closing the fill area does not add a closing edge to the stroked
            // line.
            Path area = new Path(path);
            // Drops from the last point to the bottom, runs back under the first point and closes.
            // The fill therefore covers only the span between the first and last columns.
            area.lineTo((data.size() - 0.5f) * slot, bottom);
            area.lineTo(0.5f * slot, bottom);
            area.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(new LinearGradient(0, top, 0, bottom, areaColors[0], areaColors[1], Shader.TileMode.CLAMP));
            canvas.drawPath(area, paint);
            paint.setShader(null);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(normalColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.size(); i++) {
            paint.setColor(data.get(i).color);
            canvas.drawCircle((i + 0.5f) * slot, bottom - data.get(i).upper * scale, pointRadius, paint);
        }
    }
}
