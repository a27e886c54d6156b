package com.lanrotro.baselibrary.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.lanrotro.baselibrary.widget.pickerview.adapter.WheelAdapter;

/**
 * 滚轮: the selected item sits in the middle row between two lines, its neighbours above and
 * below. A finger turns the wheel; on release it settles on the row nearest the middle and tells
 * the OnItemSelectedListener. A cyclic wheel runs from the last item back to the first.
 */
public class WheelView extends View {

    /** Rows shown at once; the middle one is the selected item. */
    private static final int VISIBLE_ROWS = 7;
    private static final int CENTER_COLOR = 0xFF333333;
    private static final int OUTER_COLOR = 0xFFAAAAAA;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    /** The only wheel of its picker: the label follows the selected text, else it sits at the right edge. */
    private boolean single;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float itemHeight;
    /** How far a finger has turned the wheel past currentItem, in pixels (positive: towards later items). */
    private float scroll;
    private float lastY;
    private VelocityTracker velocityTracker;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xFFDDDDDD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        setAdapter(adapter, false);
    }

    public void setAdapter(WheelAdapter adapter, boolean single) {
        this.adapter = adapter;
        this.single = single;
        // The position stays where it was, within the new list.
        setCurrentItem(currentItem);
    }

    /** Selects the item at index, kept within the list. */
    public void setCurrentItem(int index) {
        currentItem = Math.max(0, Math.min(index, getItemsCount() - 1));
        scroll = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** The unit shown beside the selected item, e.g. 年. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** @param size text size in sp */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        itemHeight = textPaint.getTextSize() * 2;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // from the middle of a row to the baseline of its text
        float toBaseline = -(textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1 && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - scroll;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2;
            String text = String.valueOf(adapter.getItem(index));
            textPaint.setColor(selected ? CENTER_COLOR : OUTER_COLOR);
            canvas.drawText(text, centerX, y + toBaseline, textPaint);
            if (selected && !TextUtils.isEmpty(label)) {
                float labelWidth = textPaint.measureText(label);
                float x = single ? centerX + (textPaint.measureText(text) + labelWidth) / 2 + itemHeight / 8
                        : getWidth() - getPaddingRight() - labelWidth / 2;
                canvas.drawText(label, x, centerY + toBaseline, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                turn(lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // a fling runs on for a fifth of a second at the speed the finger left with
                turn(-velocityTracker.getYVelocity() / 5);
                velocityTracker.recycle();
                velocityTracker = null;
                setCurrentItem(currentItem);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Turns the wheel by dy pixels; the selection moves each time a row passes the middle. */
    private void turn(float dy) {
        int count = getItemsCount();
        scroll += dy;
        while (scroll > itemHeight / 2 && (cyclic || currentItem < count - 1)) {
            currentItem = (currentItem + 1) % count;
            scroll -= itemHeight;
        }
        while (scroll < -itemHeight / 2 && (cyclic || currentItem > 0)) {
            currentItem = (currentItem - 1 + count) % count;
            scroll += itemHeight;
        }
        // not past the ends of a wheel that does not cycle
        if (!cyclic && ((currentItem == 0 && scroll < 0) || (currentItem == count - 1 && scroll > 0))) {
            scroll = 0;
        }
        invalidate();
    }
}
