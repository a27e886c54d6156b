/*
 * Tests that open WheelViewUtils pickers on a bare Activity, turn their wheels with Wheels.turn
 * and press submit or cancel. Each listener made by keep() appends its first three values to one
 * shared list, so the final assertion checks every submitted pick in order. A cancelled picker
 * adds nothing.
 */
package cn.velvator.lw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import cn.velvator.lw.R;
import cn.velvator.lw.testing.Wheels;

import com.lanrotro.baselibrary.utils.WheelViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 31: the wheel pickers as the screens open them (the time picker: ChargingBookingTest). */
@RunWith(RobolectricTestRunner.class)
public class WheelPickersTest {

    private final List<Object> picked = new ArrayList<>();

    /**
     * The fourth and fifth values are dropped. A single wheel passes null for the second and
     * third.
     */
    private <T> WheelViewUtils.OnWheelViewSeletedListener<T> keep() {
        return (first, second, third, four, five) -> picked.addAll(Arrays.asList(first, second, third));
    }

    @Test
    public void singleWheelStartsAtTheDefaultOrTheFirstItemAndHandsBackThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] models = {"Ipick", "E9", "L3"};
        // The default X1 is not among the models, so the wheel starts on Ipick, and two rows down
        // reach L3.
        Dialog wheel = WheelViewUtils.showSingleWheel(activity, models, "X1", "", keep());
        Wheels.turn(wheel.findViewById(R.id.options1), 2);
        wheel.findViewById(R.id.btnSubmit).performClick();
        assertFalse(wheel.isShowing());
        WheelViewUtils.showSingleWheel(activity, models, "E9", "", keep()).findViewById(R.id.btnSubmit).performClick();
        // Cancel adds nothing, so only two picks appear in the expected list.
        WheelViewUtils.showSingleWheel(activity, models, "E9", "", keep()).findViewById(R.id.btnCancel).performClick();
        assertEquals(Arrays.asList("L3", null, null, "E9", null, null), picked);
    }

    @Test
    public void dateWheelsFollowTheChosenMonthAndMendBadDefaults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts on 2024-03-31. Turning the month wheel back one row gives February, and day 31 is
        // cut to 29 because 2024 is a leap year.
        Dialog dates = WheelViewUtils.showYearMonthDayWheel(activity, 2024, 3, 31, keep());
        Wheels.turn(dates.findViewById(R.id.options2), -1);
        dates.findViewById(R.id.btnSubmit).performClick();
        // Year 1800, month 13 and day 40 are out of range, and the expected picks show the current
        // year, month 1 and day 1.
        WheelViewUtils.showYearMonthDayWheel(activity, 1800, 13, 40, keep()).findViewById(R.id.btnSubmit).performClick();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // the date-and-time picker offers this year and the next
        WheelViewUtils.showYearMonthDayHourMinueWheel(activity, year + 1, 2, 14, 8, 30, keep())
                .findViewById(R.id.btnSubmit).performClick();
        assertEquals(Arrays.<Object>asList(2024, 2, 29, year, 1, 1, year + 1, 2, 14), picked);
    }
}
