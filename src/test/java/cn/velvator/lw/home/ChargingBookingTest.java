/*
 * Exercises ReservationChargingActivity's charging times against the test backend, reset and
 * signed in as the owner before each test. openAndLoad waits for the loading dialog to close.
 * answered waits for the operation's toast, clears it so a later toast is not mistaken for this
 * one, then waits for the dialog to close and the reloaded list to reach the expected count. Rows
 * are read through getChildAt(0), so the list must be laid out, which the looper idle in answered
 * provides.
 */
package cn.velvator.lw.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.activity.ReservationChargingActivity;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.testing.Wheels;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: charging bookings against the backend stand-in, through the time picker. */
@RunWith(RobolectricTestRunner.class)
public class ChargingBookingTest {

    @Before
    public void setUp() {
        // A fresh backend and new sign-in keep bookings from an earlier test out of the list.
        Backend.fresh();
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
    }

    private static ReservationChargingActivity openAndLoad() {
        ReservationChargingActivity activity = Robolectric.buildActivity(ReservationChargingActivity.class).setup().get();
        // The first load runs behind a dialog, so its closing means the list has been answered.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Waits for the operation's toast, then for the reloaded list to show count rows. */
    private static void answered(String toast, ListView list, int count) {
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Resetting the toast lets the next call wait for a new one.
        ShadowToast.reset();
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && list.getCount() == count);
        // Idling lays out the reloaded rows so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ListView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /**
     * The switch state is told by the drawable resource the first row's switch image was created
     * from.
     */
    private static int switchArt(ListView list) {
        return shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aTimeIsAddedThroughThePickerSwitchedOffAndOnAndDeleted() {
        ReservationChargingActivity activity = openAndLoad();
        ListView list = activity.findViewById(R.id.lv_time);
        assertEquals(0, list.getCount());
        activity.findViewById(R.id.tv_add_timing).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels start at the current time, so each turn is relative to now.
        Calendar now = Calendar.getInstance();
        // One year ahead, then from the current month to February, month index 1: from May, index
        // 4, the month wheel turns by -3.
        Wheels.turn(picker.findViewById(R.id.year), 1);
        Wheels.turn(picker.findViewById(R.id.month), 1 - now.get(Calendar.MONTH));
        // the day wheel follows February and stops at its last day
        Wheels.turn(picker.findViewById(R.id.day), 40);
        // Hour 8 and minute 7, shown in the row as 08:07.
        Wheels.turn(picker.findViewById(R.id.hour), 8 - now.get(Calendar.HOUR_OF_DAY));
        Wheels.turn(picker.findViewById(R.id.min), 7 - now.get(Calendar.MINUTE));
        picker.findViewById(R.id.btnSubmit).performClick();
        answered(string(R.string.add_in_success), list, 1);
        // The expected date is built with the same calendar rules, so the row reads 29 when next
        // year is a leap year and 28 otherwise.
        Calendar feb = Calendar.getInstance();
        feb.set(now.get(Calendar.YEAR) + 1, Calendar.FEBRUARY, 1);
        assertEquals(String.format(Locale.ROOT, "%d-02-%d", feb.get(Calendar.YEAR), feb.getActualMaximum(Calendar.DAY_OF_MONTH)),
                text(list, R.id.tv_date));
        assertEquals("08:07", text(list, R.id.tv_time));
        // A new time starts switched on.
        assertEquals(R.drawable.switch_on, switchArt(list));

        // Each switch tap flips the state, with different toasts for off and on, and the list is
        // reloaded after each.
        list.getChildAt(0).findViewById(R.id.iv_switch).performClick();
        answered(string(R.string.revising_success), list, 1);
        assertEquals(R.drawable.switch_off, switchArt(list));
        list.getChildAt(0).findViewById(R.id.iv_switch).performClick();
        answered(string(R.string.appointment_success), list, 1);
        assertEquals(R.drawable.switch_on, switchArt(list));

        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Deleting the only time leaves the list empty.
        answered(string(R.string.delete_success), list, 0);
    }

    @Test
    public void switchingATimeDeletedElsewhereShowsTheErrorAndReloads() {
        ReservationChargingActivity first = openAndLoad();
        ListView firstList = first.findViewById(R.id.lv_time);
        first.findViewById(R.id.tv_add_timing).performClick();
        // Submitting without turning any wheel adds a time at the picker's starting values.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        answered(string(R.string.add_in_success), firstList, 1);

        // A second screen on the same account sees the same time and deletes it, leaving the first
        // screen's row out of date.
        ReservationChargingActivity second = openAndLoad();
        ListView secondList = second.findViewById(R.id.lv_time);
        Backend.waitFor(() -> secondList.getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        secondList.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        answered(string(R.string.delete_success), secondList, 0);

        // Switching the stale row shows the backend's error text as the toast, and the reload
        // empties the list.
        firstList.getChildAt(0).findViewById(R.id.iv_switch).performClick();
        answered("预约不存在", firstList, 0);
    }
}
