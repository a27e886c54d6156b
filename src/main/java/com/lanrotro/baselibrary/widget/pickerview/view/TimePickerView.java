/*
 * Shows a dialog at the bottom of the screen with year, month, day, hour and minute wheels, and
 * turns their positions into a Date. The constructor fills the month, hour and minute lists once,
 * builds the year list through setRange, and then moves every wheel to the current time. The year
 * is kept as startYear plus the year wheel's position. updateDays rebuilds the day list whenever a
 * touch on the year or month wheel ends, so the days match the chosen month. Submit builds the
 * date from the five positions, and both buttons close the dialog.
 */
package com.lanrotro.baselibrary.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.utils.ArrayUtils;
import com.lanrotro.baselibrary.widget.pickerview.adapter.ArrayWheelAdapter;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: a dialog at the bottom of the screen with year, month, day, hour and minute wheels,
 * starting at the current time. The day wheel follows the year and month; 确定 hands the chosen
 * minute (seconds 0) to the OnTimeSelectListener, 取消 just closes.
 */
public class TimePickerView extends Dialog implements View.OnClickListener {

    /** Which wheels are shown: ALL is year, month, day, hour and minute. */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Marks the submit button so onClick can tell it apart from cancel, which has no tag.
     */
    private static final String TAG_SUBMIT = "submit";

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHour;
    private final WheelView wvMinute;
    /**
     * First year on the year wheel; position p on that wheel means year startYear + p.
     */
    private int startYear;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type, int startYear, int endYear) {
        super(context, R.style.wheelview_dialog);
        View contentView = View.inflate(context, R.layout.pickerview_time, null);
        View btnSubmit = contentView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnSubmit.setOnClickListener(this);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(this);
        wvYear = (WheelView) contentView.findViewById(R.id.year);
        wvMonth = (WheelView) contentView.findViewById(R.id.month);
        wvDay = (WheelView) contentView.findViewById(R.id.day);
        wvHour = (WheelView) contentView.findViewById(R.id.hour);
        wvMinute = (WheelView) contentView.findViewById(R.id.min);
        wvYear.setLabel("年");
        wvMonth.setLabel("月");
        wvDay.setLabel("日");
        wvHour.setLabel("时");
        wvMinute.setLabel("分");
        wvMonth.setAdapter(new ArrayWheelAdapter<>(ArrayUtils.newIntArray(1, 12)));
        wvHour.setAdapter(new ArrayWheelAdapter<>(ArrayUtils.newIntArray(0, 23)));
        wvMinute.setAdapter(new ArrayWheelAdapter<>(ArrayUtils.newIntArray(0, 59)));
        // The year matters as well as the month, for February in leap years; each wheel calls this
        // once a touch on it ends.
        WheelView.OnItemSelectedListener daysFollow = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(daysFollow);
        wvMonth.setOnItemSelectedListener(daysFollow);
        setContentView(contentView);

        Calendar now = Calendar.getInstance();
        setRange(startYear, endYear);
        // If the current year lies outside the range, setCurrentItem clamps it to the first or
        // last year.
        wvYear.setCurrentItem(now.get(Calendar.YEAR) - this.startYear);
        // Calendar months count from 0, which matches the month wheel's positions.
        wvMonth.setCurrentItem(now.get(Calendar.MONTH));
        // Days are rebuilt for this year and month before the day is set, so the day is clamped
        // against the right month length.
        updateDays();
        // Position 0 is day 1, hence the minus one.
        wvDay.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        wvMinute.setCurrentItem(now.get(Calendar.MINUTE));
    }

    /** The years offered, both included; 0 (no years given) stands for the current year. */
    public void setRange(int startYear, int endYear) {
        // Stored before updateDays runs, because updateDays reads it.
        this.startYear = startYear > 0 ? startYear : Calendar.getInstance().get(Calendar.YEAR);
        // An end year before the start gives a single year: start S and end S-5 yield only S,
        // while start S and end S+20 yield 21 years.
        wvYear.setAdapter(new ArrayWheelAdapter<>(ArrayUtils.newIntArray(this.startYear, Math.max(this.startYear, endYear))));
        updateDays();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    /** The days of the chosen month; a day past its end moves to its last day. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        // Clearing drops the current time fields, so only the year, the month and day 1 count;
        // getActualMaximum then gives that month's length, such as 29 for February of a leap year
        // or 30 for April.
        month.clear();
        month.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        wvDay.setAdapter(new ArrayWheelAdapter<>(ArrayUtils.newIntArray(1, month.getActualMaximum(Calendar.DAY_OF_MONTH))));
    }

    @Override
    public void show() {
        // Window attributes are applied after showing: full width, content height, pinned to the
        // bottom, with its own animations and a transparent background.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams llp = window.getAttributes();
        llp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        llp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        llp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.local_dialog_anim);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(llp);
    }

    @Override
    public void onClick(View v) {
        if (TAG_SUBMIT.equals(v.getTag()) && timeSelectListener != null) {
            Calendar time = Calendar.getInstance();
            // Cleared so that seconds and milliseconds are 0; the month is the zero-based wheel
            // position and the day is the position plus one.
            time.clear();
            time.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), wvDay.getCurrentItem() + 1,
                    wvHour.getCurrentItem(), wvMinute.getCurrentItem());
            timeSelectListener.onTimeSelect(time.getTime());
        }
        // Runs for both buttons, and for submit even when no listener is set.
        dismiss();
    }
}
