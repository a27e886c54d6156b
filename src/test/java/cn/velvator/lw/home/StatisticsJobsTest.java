/*
 * Checks the battery and trip-statistics screens by drawing their custom views onto a bitmap
 * canvas and reading Robolectric's canvas history: arcs for the charge ring, circles and a path
 * for the charge line, rects for the trip bars. Each test resets the backend and signs a car in;
 * openTrips builds TrafficStatisticsActivity and waits until its day, week and month pages exist
 * and show a period. tapBar turns a bar index into a screen x on the assumption of ten bars per
 * view width, and the texts on each page are compared with totals worked out from the backend's
 * trips.
 */
package cn.velvator.lw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.BatteryInformationActivity;
import cn.velvator.lw.home.activity.TrafficStatisticsActivity;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.util.TextTypeFaceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 (battery) and 7 (trip statistics) against the stand-in's fleet (car 1: trips 2026-10-20 .. 2026-12-15). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    @Before
    public void setUp() {
        Backend.fresh();
    }

    private static ShadowCanvas drawn(View view) {
        // Sizes are clamped to at least 1 because Bitmap.createBitmap rejects zero, which a view
        // reports before layout; draw records every call on the shadow canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** Rects the graph drew, without its full-width background. */
    private static List<RectF> bars(View graph) {
        ShadowCanvas canvas = drawn(graph);
        List<RectF> bars = new ArrayList<>();
        for (int i = 0; i < canvas.getRectPaintHistoryCount(); i++) {
            // The background is the only rect as wide as the graph, so every narrower rect counts
            // as a bar; a rect that wide or wider is left out.
            if (canvas.getDrawnRect(i).rect.width() < graph.getWidth()) {
                bars.add(canvas.getDrawnRect(i).rect);
            }
        }
        return bars;
    }

    private static void touch(View view, int action, float x) {
        // The event sits at mid-height; only x decides which bar a tap hits.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the bar at index, ten bars to a screen. */
    private static void tapBar(View graph, int index) {
        // Bar i's centre in content coordinates is (i + 0.5) tenths of the width, and subtracting
        // scrollX maps it onto the screen: width 1000, index 3 and scrollX 200 give 350 - 200 =
        // 150.
        float x = (index + 0.5f) * graph.getWidth() / 10f - graph.getScrollX();
        touch(graph, MotionEvent.ACTION_DOWN, x);
        touch(graph, MotionEvent.ACTION_UP, x);
    }

    private static View page(TrafficStatisticsActivity activity, int index) {
        // Pager fragments are tagged android:switcher:<pager id>:<position>, the format
        // FragmentPagerAdapter uses; null means the page has not been created yet.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
        return f == null ? null : f.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the trip screen and waits until every tab has its answer (its period shown). */
    private static ViewGroup titles(TrafficStatisticsActivity activity) {
        // Descends through the first child at each of four levels below R.id.tab and returns that
        // container's first child, the row of title views; this relies on the tab layout's nesting
        // staying the same.
        ViewGroup content = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        return (ViewGroup) content.getChildAt(0);
    }

    private static TrafficStatisticsActivity openTrips() {
        final TrafficStatisticsActivity activity = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup().get();
        Backend.waitFor(() -> {
            for (int i = 0; i < 3; i++) {
                // A page counts as ready only once it exists and its period text is non-empty,
                // which happens when its answer arrives.
                if (page(activity, i) == null || text(page(activity, i), R.id.tv_time).isEmpty()) {
                    return false;
                }
            }
            return true;
        });
        return activity;
    }

    @Test
    public void batteryScreenShowsWhatHomePassesAndChartsTheChargeHistory() {
        // The extras hold the values the home page passes for the first car; the charge history
        // itself comes from the backend.
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryInformationActivity.class)
                .putExtra("soc", 78).putExtra("consumePower", 13.6).putExtra("extension", 236);
        BatteryInformationActivity activity = Robolectric.buildActivity(BatteryInformationActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.battery_information), text(activity.getWindow().getDecorView(), R.id.tv_top_title));
        TextView range = activity.findViewById(R.id.tv_extension_mileage);
        assertEquals("236", range.getText().toString());
        assertNotNull(range.getTypeface());
        // Identity check: the range text uses the very typeface instance TextTypeFaceManager
        // holds.
        assertSame(TextTypeFaceManager.getTextTypeFaceManager(activity).getTypeFace(), range.getTypeface());
        assertEquals("13.6", ((TextView) activity.findViewById(R.id.tv_power_consumption)).getText().toString());

        // the ring shows 78 of 100; the number rolls up to 78
        ShadowCanvas ring = drawn(activity.findViewById(R.id.cp_electricity));
        // Two arcs are drawn; the second sweeps 78 × 3.6 = 280.8 degrees, 78 percent of a full
        // circle.
        assertEquals(2, ring.getArcPaintHistoryCount());
        assertEquals(78 * 3.6f, ring.getDrawnArc(1).sweepAngle, 0.01f);
        TextView number = activity.findViewById(R.id.tv_num);
        // The number animates: after 300 ms it lies strictly between 0 and 78, and two seconds
        // later it has settled at 78.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int midway = Integer.parseInt(number.getText().toString());
        assertTrue(midway > 0 && midway < 78);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("78", number.getText().toString());

        // car 1's ten readings 92 85 77 64 58 96 88 71 63 78, one point each, heights in proportion
        final View chart = activity.findViewById(R.id.jg_electricity_line);
        // The chart is redrawn on each poll until it shows ten circles, one per reading.
        Backend.waitFor(() -> drawn(chart).getCirclePaintHistoryCount() == 10);
        ShadowCanvas canvas = drawn(chart);
        assertTrue(canvas.hasDrawnPath());
        // Heights are checked as a ratio so padding and scale drop out: with 96 at the top and 58
        // at the bottom (a range of 38), 92 sits (92 - 58) / 38 ≈ 0.895 of the way up.
        float base = canvas.getDrawnCircle(5).centerY;   // 96, the highest
        float span = canvas.getDrawnCircle(4).centerY - base;   // down to 58, the lowest
        assertEquals((92 - 58) / 38f, (canvas.getDrawnCircle(4).centerY - canvas.getDrawnCircle(0).centerY) / span, 0.001f);
        // Points run left to right in reading order.
        assertTrue(canvas.getDrawnCircle(0).centerX < canvas.getDrawnCircle(1).centerX);

        activity.findViewById(R.id.ll_top_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tripTabsAskWithTheirTypeAndShowTotalsPeriodsAndBars() {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        // as the home page leaves them for car 1
        AppContext.getInstance().getSharedPreferences().edit()
                .putLong("companyTime", 31536000000L).putLong("cumulativeMileage", 12850).commit();
        TrafficStatisticsActivity activity = openTrips();
        // Two more seconds of looper time before the bars are drawn and counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String[] captions = {"日期", "周", "月份"};
        String[] latest = {"2026-12-15", "2026-12-14/2026-12-20", "2026-12"};
        // One bar per period of the trip history: 57 days, 9 weeks, 3 months.
        int[] periods = {57, 9, 3};
        for (int i = 0; i < 3; i++) {
            View page = page(activity, i);
            assertEquals("12850", text(page, R.id.tv_cumulative_mileage));
            assertEquals("365", text(page, R.id.tv_company_time));
            assertEquals(captions[i], text(page, R.id.tv_time_company));
            assertEquals(latest[i], text(page, R.id.tv_time));
            // 20 trips: 571.6 km in 884 min (14 h 44 min), top speed 103
            assertEquals("571.6", text(page, R.id.tv_mileage));
            // 884 minutes is 14 h 44 min; 571.6 km in 884 / 60 ≈ 14.73 h gives an average of about
            // 38.8.
            assertEquals("14", text(page, R.id.tv_travel_time_hour));
            assertEquals("44", text(page, R.id.tv_travel_time_mine));
            assertEquals("38.8", text(page, R.id.tv_average_speed_time));
            assertEquals("103.0", text(page, R.id.tv_maximum_speed));
            assertEquals(periods[i], bars(page.findViewById(R.id.jg_recode_column)).size());
        }

        // the month title selects its page, takes the selected colour and gets the line under it
        ViewGroup content = (ViewGroup) titles(activity).getParent();
        ViewGroup titles = titles(activity);
        // Tapping the third title selects pager page 2.
        titles.getChildAt(2).performClick();
        // the pager scrolls as frames are drawn (Robolectric draws none by itself)
        View screen = activity.getWindow().getDecorView();
        // Sixty frames of 16 ms, about one second, each redrawing the whole window so the pager's
        // scroll can advance.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawn(screen);
        }
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        int selected = activity.getResources().getColor(R.color.background);
        int normal = activity.getResources().getColor(R.color.characters);
        assertEquals(normal, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        assertEquals(selected, ((TextView) titles.getChildAt(2)).getCurrentTextColor());
        // The indicator is the last round rect drawn by the title row's sibling; it is centred
        // under the month title and is dim150 wide.
        RectF line = drawn(content.getChildAt(1)).getLastDrawnRoundRect().rect;
        View month = titles.getChildAt(2);
        assertEquals((month.getLeft() + month.getRight()) / 2f, line.centerX(), 0.5f);
        assertEquals(activity.getResources().getDimension(R.dimen.dim150), line.width(), 0.5f);
    }

    @Test
    public void tappingABarShowsItsPeriod() {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        TrafficStatisticsActivity activity = openTrips();
        // day: 57 days, the last ten on screen; drag back to the start and tap the first day
        View day = page(activity, 0).findViewById(R.id.jg_recode_column);
        // Dragging right by six view widths from the end of the day graph runs past the start, and
        // the scroll stops at 0.
        touch(day, MotionEvent.ACTION_DOWN, 10);
        touch(day, MotionEvent.ACTION_MOVE, 10 + day.getWidth() * 6);
        touch(day, MotionEvent.ACTION_UP, 10 + day.getWidth() * 6);
        assertEquals(0, day.getScrollX());
        tapBar(day, 0);
        assertEquals("2026-10-20", text(page(activity, 0), R.id.tv_time));
        // the tapped column is now highlighted behind its bar
        List<RectF> drawn = bars(day);
        // 58 rects: the 57 bars plus the highlight drawn first behind the tapped column, one tenth
        // of the view wide.
        assertEquals(58, drawn.size());
        assertEquals(day.getWidth() / 10f, drawn.get(0).width(), 0.5f);

        // week: start/end of the second week
        View week = page(activity, 1).findViewById(R.id.jg_recode_column);
        // A week period shows its start and end dates joined by a slash.
        tapBar(week, 1);
        assertEquals("2026-10-26/2026-11-01", text(page(activity, 1), R.id.tv_time));

        // month: year-month; a tap beyond the three bars changes nothing
        View month = page(activity, 2).findViewById(R.id.jg_recode_column);
        tapBar(month, 1);
        assertEquals("2026-11", text(page(activity, 2), R.id.tv_time));
        // Index 6 lies beyond the three month bars, so the tap leaves the selection alone.
        tapBar(month, 6);
        assertEquals("2026-11", text(page(activity, 2), R.id.tv_time));
    }

    @Test
    public void periodsWithoutTripsShowEmpty() {
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        TrafficStatisticsActivity activity = openTrips();
        // 2026-12-12 (day 54 of 57) had no trip: a bar of no height, and a tap still shows its date
        View day = page(activity, 0).findViewById(R.id.jg_recode_column);
        List<RectF> drawn = bars(day);
        // Index 53 is the 54th day; a day without trips draws a zero-height bar that can still be
        // tapped.
        assertEquals(0f, drawn.get(53).height(), 0.01f);
        // Bar heights follow each day's distance: 20.1 against 32.7 for indices 52 and 56 gives a
        // ratio of about 0.615.
        assertEquals(20.1f / 32.7f, drawn.get(52).height() / drawn.get(56).height(), 0.001f);
        tapBar(day, 53);
        assertEquals("2026-12-12", text(page(activity, 0), R.id.tv_time));
        // Finished before switching account, so the next screen asks for the other car.
        activity.finish();

        // a car that never drove: no periods, no bars, zero time without an hour figure
        Backend.signIn("13800000002", "LVNCK70Q4DT342864");
        // Another owner's car that has no trips at all.
        final TrafficStatisticsActivity empty = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup().get();
        // The wait is on mileage, because for this car the period text stays empty.
        Backend.waitFor(() -> page(empty, 0) != null && !text(page(empty, 0), R.id.tv_mileage).isEmpty());
        View page = page(empty, 0);
        assertEquals("0.0", text(page, R.id.tv_mileage));
        // Zero travel time hides the hour figure and shows 0 minutes.
        assertEquals(View.GONE, page.findViewById(R.id.tv_travel_time_hour).getVisibility());
        assertEquals("0", text(page, R.id.tv_travel_time_mine));
        assertEquals("", text(page, R.id.tv_time));
        assertEquals(0, bars(page.findViewById(R.id.jg_recode_column)).size());
    }

    @Test
    public void anAnswerWithAnErrorIsToasted() {
        // car 3 belongs to another owner: the stand-in refuses it
        Backend.signIn(Backend.OWNER, "LVNCK70Q4DT342864");
        // Built without extras, the screen still asks for the charge history; the backend's error
        // message comes back as a toast and no chart points are drawn.
        BatteryInformationActivity battery = Robolectric.buildActivity(BatteryInformationActivity.class).setup().get();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("车辆不存在或不属于当前用户", ShadowToast.getTextOfLatestToast());
        assertEquals(0, drawn(battery.findViewById(R.id.jg_electricity_line)).getCirclePaintHistoryCount());

        ShadowToast.reset();
        TrafficStatisticsActivity trips = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup().get();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("车辆不存在或不属于当前用户", ShadowToast.getTextOfLatestToast());
        // The error answer fills nothing on the day page, so its mileage text stays empty.
        assertEquals("", text(page(trips, 0), R.id.tv_mileage));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tripTitlesKeepTheirSizeOnADenseScreen() {
        // Under the xhdpi qualifier, the title's pixel size must still equal txt15 as resolved for
        // that density.
        TrafficStatisticsActivity activity = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup().get();
        TextView day = (TextView) titles(activity).getChildAt(0);
        assertEquals(activity.getResources().getDimension(R.dimen.txt15), day.getTextSize(), 0.01f);
    }
}
