/*
 * Drives the vehicle-control screen and the version screen under Robolectric, checking their views
 * after simulated touches, clicks and main-looper time. slide sends one down-move-up gesture to
 * the slider thumb and then lets the looper run long enough for the thumb to settle. art returns
 * the drawable resource a view's background was inflated from, so the test compares resource ids
 * rather than images. The first test runs as one chain: a short slide, a far-left slide, a
 * far-right slide, then the whistle button and its timed countdown. Each check depends on the
 * state the step before it left.
 */
package cn.velvator.lw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.EditionActivity;
import cn.velvator.lw.home.activity.VehicleControlActivity;
import cn.velvator.lw.widget.shadow.CrazyShadow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: vehicle control (no backend call), and the version screen's shadowed button. */
@RunWith(RobolectricTestRunner.class)
public class VehicleControlTest {

    /** Slides the thumb by dx pixels, lets go and waits out its way back. */
    private static void slide(View thumb, float dx) {
        // All three events share the same downTime t, so the view treats them as one gesture. Only
        // x changes: down at 100, then move and up at 100 + dx, for example 70 when dx is -30.
        long t = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
        // 500 ms of main-looper time has to cover the thumb's way back. If it ran longer, the
        // getLeft check after a slide would see the thumb still moving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int art(View view) {
        // getCreatedFromResId is a Robolectric shadow method that gives the resource id the
        // drawable was built from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void slidingLocksAndUnlocksAndTheWhistleCountsDown() {
        VehicleControlActivity activity = Robolectric.buildActivity(VehicleControlActivity.class).setup().get();
        View thumb = activity.findViewById(R.id.iv_move);
        TextView state = activity.findViewById(R.id.tv_state);
        // The resting left edge is kept so the test can prove the thumb returns to it after a full
        // slide.
        int start = thumb.getLeft();
        assertTrue(start > 0);
        // A 30 px slide is too short to change anything, so the hint text stays.
        slide(thumb, -30);
        assertEquals(activity.getString(R.string.slide_lock_hint), state.getText().toString());
        // -1000 px is wider than any track the thumb could have, so the slide reaches the far end.
        slide(thumb, -1000);
        assertEquals("已解锁", state.getText().toString());
        assertEquals(R.drawable.con_icon2_1, art(thumb));
        assertEquals(start, thumb.getLeft());
        assertTrue(thumb.isEnabled());
        slide(thumb, 1000);
        assertEquals("已上锁", state.getText().toString());
        assertEquals(R.drawable.con_icon2, art(thumb));

        View button = activity.findViewById(R.id.iv_whistle_flashing);
        TextView seconds = activity.findViewById(R.id.tv_time);
        // idle runs the click's posted work without moving the clock, so the countdown still reads
        // its first value, 5s.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_whistle).getVisibility());
        assertEquals("5s", seconds.getText().toString());
        // After 3100 ms the text reads 2s, one step per second from 5s. The extra 100 ms keeps the
        // check off a tick boundary, and the 2500 ms after it takes the total to 5600 ms, past the
        // end of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("2s", seconds.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, seconds.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_whistle).getVisibility());
    }

    @Test
    public void versionScreenShowsItsShadowedButton() {
        EditionActivity activity = Robolectric.buildActivity(EditionActivity.class).setup().get();
        assertEquals(activity.getString(R.string.edition), ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        View update = activity.findViewById(R.id.tv_immediate_update);
        // The update button must carry the CrazyShadow background and also a software layer type.
        assertTrue(update.getBackground() instanceof CrazyShadow);
        assertEquals(View.LAYER_TYPE_SOFTWARE, update.getLayerType());
        // Tapping the top-left area of the title bar finishes the activity.
        activity.findViewById(R.id.ll_top_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
