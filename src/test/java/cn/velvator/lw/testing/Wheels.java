package cn.velvator.lw.testing;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on the wheels of the pickers. */
public final class Wheels {

    private Wheels() {
    }

    /** Drags a wheel by whole rows, slowly, then lets go (positive: towards later items). */
    public static void turn(View wheel, int rows) {
        wheel.measure(0, 0);
        float y = 1000;
        float to = y - rows * wheel.getMeasuredHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, to, 0));
    }
}
