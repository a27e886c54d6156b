/*
 * Builds and shows wheel-picker dialogs for times, dates, date-times, year-months and single lists
 * of items. Each method fills an OptionsPickerView or TimePickerView with its lists and clamps the
 * caller's defaults into those lists. It then turns the defaults into wheel indexes and shows the
 * dialog, returning it so the caller can dismiss it. On confirm, the picked indexes are mapped
 * back to values and passed to an OnWheelViewSeletedListener, with null in slots the picker does
 * not use.
 */
package com.lanrotro.baselibrary.utils;

import android.app.Dialog;
import android.content.Context;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.widget.pickerview.view.OptionsPickerView;
import com.lanrotro.baselibrary.widget.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 与滑轮选择有关的工具集合
 * 
 * 
 */
public class WheelViewUtils
{
    /**
     * 滑轮选择
     * 
     * @param context
     * @param listener
     */
    public static Dialog showTimePicker(Context context, TimePickerView.Type type, final TimePickerView.OnTimeSelectListener listener)
    {
        // The two year arguments are 0 here, unlike the overload below, which passes real bounds
        // to both the constructor and setRange. The listener is called without a null check, so
        // callers must pass a non-null one.
        final TimePickerView pickerDialog = new TimePickerView(context, type, 0, 0);
        // The picker's callback is wrapped only so the caller's listener receives the chosen Date
        // unchanged.
        pickerDialog.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date)
            {
                listener.onTimeSelect(date);
            }
        });
        pickerDialog.show();
        return pickerDialog;
    }

    public static Dialog showTimePicker(Context context, TimePickerView.Type type, int startYear, int endYear,
            final TimePickerView.OnTimeSelectListener listener)
    {
        final TimePickerView pickerDialog = new TimePickerView(context, type, startYear, endYear);
        // The same bounds go to setRange as well as the constructor, so the year wheel is limited
        // to startYear..endYear.
        pickerDialog.setRange(startYear, endYear);
        pickerDialog.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date)
            {
                listener.onTimeSelect(date);
            }
        });
        pickerDialog.show();
        return pickerDialog;
    }

    /**
     * 显示日期中包含周的滑轮
     * 
     * @param context
     * @param listener
     */
    public static Dialog showDateWheelWithWeek(Context context, final OnWheelViewSeletedListener<String> listener)
    {
        // There are three wheels: a date string that includes the weekday, the hour, and the
        // minute.
        final OptionsPickerView<String> pickerDialog = new OptionsPickerView<>(context, false);
        final List<String> dateList = CalendarUtils.getHinderYearFormatYMDW();
        LogUtils.d(dateList.toString());
        final List<String> hourList = CalendarUtils.getHourList();
        final List<String> minuteList = CalendarUtils.getMinuteList();
        pickerDialog.setPicker(dateList, hourList, minuteList);

        Calendar calendar = Calendar.getInstance();
        // The current hour and minute are used directly as indexes, so they match the shown values
        // only if the hour and minute lists start at 0. Index 0 selects the first entry of the
        // date list.
        pickerDialog.setSelectOptions(0, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        int timeWidth = context.getResources().getDimensionPixelSize(R.dimen.dim70);
        // The hour and minute wheels get the dim70 pixel width. The date wheel is passed 0.
        pickerDialog.setWheelViewWidth(0, timeWidth, timeWidth);
        pickerDialog.setWheelViewHorizontalMargin(30, 0, 0, 50);
        pickerDialog.show();

        // The listener is attached after show(), so only confirms made after this call reach it.
        // Each index is looked up in the same list instance given to setPicker.
        pickerDialog.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3)
            {
                if (listener != null)
                {
                    // Hour and minute are sent as the list strings, and the fourth and fifth slots
                    // are null.
                    listener.onWheelViewSelected(dateList.get(options1), hourList.get(option2), minuteList.get(options3),
                            null, null);
                }
            }
        });
        return pickerDialog;
    }

    /**
     * 选择年月日的滑轮
     *
     * @param context
     * @param listener
     */
    public static Dialog showYearMonthDayWheel(Context context, int defYear, int defMonth, int defDay,
                                               final OnWheelViewSeletedListener<Integer> listener)
    {
        // Three linked wheels: the year, then the months of that year, then the days of that
        // month.
        final OptionsPickerView<Integer> pickerDialog = new OptionsPickerView<>(context, true);
        pickerDialog.setLabels("年", "月", "日");
        int leftRightDim = context.getResources().getDimensionPixelSize(R.dimen.dim60);
        int middleDim = getDimen(context,R.dimen.dim13);
        pickerDialog.getLeftWheelView().setPadding(leftRightDim, 0, 0, 0);
        pickerDialog.getRightWheelView().setPadding(0, 0, leftRightDim, 0);
        pickerDialog.getMiddleWheelView().setPadding(middleDim, 0, 0, 0);
        // Year and day wheels get weight 2 and the month wheel weight 1, so the month column is
        // narrowest.
        pickerDialog.setWheelViewWeight(2, 1, 2);

        final List<Integer> yearList = new ArrayList<>();
        final List<List<Integer>> monthList = new ArrayList<>();
        final List<List<List<Integer>>> dayList = new ArrayList<>();

        final Calendar calendar = Calendar.getInstance();
        // One shared 1..12 list object is added for every year, because every year has twelve
        // months.
        List<Integer> tempMonthList = ArrayUtils.transArrayToList(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
        int maxYear = calendar.get(Calendar.YEAR);
        // Years run from 1900 through the current year, so the year at index k is 1900 + k. For
        // example, 1990 sits at index 90.
        for (int i = 1900; i <= maxYear; i++)
        {
            // The shared Calendar is mutated per year. It is only used for counting days and is
            // not read as "now" after this loop.
            calendar.set(Calendar.YEAR, i);
            yearList.add(i);
            monthList.add(tempMonthList);
            //生成一年的日期集合
            List<List<Integer>> tmpYearDayList = new ArrayList<>();
            for (int month = 0; month < 12; month++)
            {
                calendar.set(Calendar.MONTH, month);
                // Setting the day to 1 makes the calendar resolve to the chosen month. Otherwise
                // today's day, such as 31, could roll a 30-day month into the next one before the
                // month length is read.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int dayMax = CalendarUtils.getCurrMonthMaxDay(calendar);
                List<Integer> tmpMonthDayList = new ArrayList<>();
                // The day list for each month is 1..dayMax. For February of a leap year this is
                // 1..29.
                for (int day = 1; day <= dayMax; day++)
                {
                    tmpMonthDayList.add(day);
                }
                tmpYearDayList.add(tmpMonthDayList);
            }
            dayList.add(tmpYearDayList);
        }
        pickerDialog.setPicker(yearList, monthList, dayList, true);
        // A default year outside 1900..current falls back to the current year, so indexOf below
        // cannot return -1.
        if(defYear > maxYear || defYear < 1900)
        {
            defYear = maxYear;
        }
        // Months are 1-based from the caller. Anything outside 1..12 becomes January.
        if(defMonth > 12 || defMonth <= 0)
        {
            defMonth = 1;
        }
        // Looks up the real length of the default month in the default year. For example, February
        // 1900 gives 28, because 1900 is not a leap year.
        int maxDefDay = dayList.get(yearList.indexOf(defYear)).get(defMonth-1).size();
        // A day outside 1 to that month's length falls back to the 1st.
        if(defDay > maxDefDay || defDay <= 0)
        {
            defDay = 1;
        }
        // Values become 0-based indexes: month m is index m-1 and day d is index d-1.
        pickerDialog.setSelectOptions(yearList.indexOf(defYear),
                defMonth-1, defDay-1);

        pickerDialog.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null)
                {
                    // The year is read back from yearList, while month and day are rebuilt as
                    // index + 1. The last two slots are null.
                    listener.onWheelViewSelected(yearList.get(options1), option2 + 1,
                            options3 + 1, null, null);
                }
            }
        });
        pickerDialog.show();
        return pickerDialog;
    }

    /**
     * 选择年月日时分的滑轮
     *
     * @param context
     * @param listener
     */
    public static Dialog showYearMonthDayHourMinueWheel(Context context, int defYear, int defMonth, int defDay,
                                                        int defHour, int defMinue,
                                               final OnWheelViewSeletedListener<Integer> listener)
    {
        // Five wheels: year, month and day as in the three-wheel picker, plus hour and minute
        // wheels.
        final OptionsPickerView<Integer> pickerDialog = new OptionsPickerView<>(context, true);
        int leftRightDim = context.getResources().getDimensionPixelSize(R.dimen.dim60);
        int middleDim = getDimen(context,R.dimen.dim13);
        pickerDialog.getLeftWheelView().setPadding(middleDim, 0, middleDim, 0);
        pickerDialog.getRightWheelView().setPadding(0, 0, middleDim, 0);
        pickerDialog.getMiddleWheelView().setPadding(0, 0, 0, 0);
        pickerDialog.getRightHourWheelView().setPadding(middleDim,0,0,0);
        pickerDialog.getRightMinueWheelView().setPadding(middleDim,0,0,0);
        // The weights alternate 2,1,2,1,2 across year, month, day, hour and minute.
        pickerDialog.setWheelViewWeight(2, 1, 2,1,2);

        final List<Integer> yearList = new ArrayList<>();
        final List<List<Integer>> monthList = new ArrayList<>();
        final List<List<List<Integer>>> dayList = new ArrayList<>();
        final List<Integer> hourList = ArrayUtils.newIntArray(0,23);
        final List<Integer> minueList = ArrayUtils.newIntArray(0,59);

        final Calendar calendar = Calendar.getInstance();
        List<Integer> tempMonthList = ArrayUtils.transArrayToList(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
        int maxYear = calendar.get(Calendar.YEAR);
        // Only two years are offered, the current one and the next, so yearList has exactly two
        // entries.
        for (int i = maxYear; i <= maxYear+1; i++)
        {
            calendar.set(Calendar.YEAR, i);
            yearList.add(i);
            monthList.add(tempMonthList);
            //生成一年的日期集合
            List<List<Integer>> tmpYearDayList = new ArrayList<>();
            for (int month = 0; month < 12; month++)
            {
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // getCurrMonthMaxDay is passed a calendar set to the 1st of the target month, for
                // the same rollover reason as in the year/month/day picker.
                int dayMax = CalendarUtils.getCurrMonthMaxDay(calendar);
                List<Integer> tmpMonthDayList = new ArrayList<>();
                for (int day = 1; day <= dayMax; day++)
                {
                    tmpMonthDayList.add(day);
                }
                tmpYearDayList.add(tmpMonthDayList);
            }
            dayList.add(tmpYearDayList);
        }
        pickerDialog.setPicker(yearList, monthList, dayList,hourList,minueList, true);
        // 年份列表只从今年开始,更早的年份不在列表里
        if(defYear > maxYear + 1 || defYear < maxYear)
        {
            defYear = maxYear;
        }
        if(defMonth > 12 || defMonth <= 0)
        {
            defMonth = 1;
        }
        // The index is 0 or 1 here, because defYear was kept to the current year or the next.
        int maxDefDay = dayList.get(yearList.indexOf(defYear)).get(defMonth-1).size();
        if(defDay > maxDefDay || defDay <= 0)
        {
            defDay = 1;
        }
        // An hour outside 0..23 is reset to 0. It is then used directly as the hour wheel index.
        if(defHour > 23 || defHour <= 0)
        {
            defHour = 0;
        }
        // A minute outside 0..59 is reset to 0 and also used directly as an index.
        if(defMinue > 59 || defMinue <= 0)
        {
            defMinue = 0;
        }
        pickerDialog.setSelectOptions(yearList.indexOf(defYear),
                defMonth-1, defDay-1,defHour,defMinue);

        // The five-index callback is used here, so the three-index setOnoptionsSelectListener is
        // not involved.
        pickerDialog.setOnoptionsSelectListener2(new OptionsPickerView.OnOptionsSelectListenerTwo() {
            @Override
            public void onOptionsSelectTwo(int options1, int option2, int options3, int options4, int options5) {
                if (listener != null)
                {
                    // Hour and minute indexes are passed back as the values themselves. They equal
                    // the picked values only if the hour and minute lists start at 0.
                    listener.onWheelViewSelected(yearList.get(options1), option2 + 1,
                            options3 + 1,options4,options5);
                }
            }
        });
        pickerDialog.show();
        return pickerDialog;
    }

    public static Dialog showSexWheel(Context context, String defSex,OnWheelViewSeletedListener<String> listener)
    {
        // Three fixed options with an empty unit label. A defSex that is not one of these selects
        // the first option.
        String[] sex = new String[]{"男", "女", "保密"};
        return showSingleWheel(context, sex,defSex,"",listener);
    }

    public static <T> Dialog showSingleWheel(Context context, T[] items, T defItem, String unit,OnWheelViewSeletedListener<T> listener)
    {
        // Converts the array to a list and delegates, so both overloads behave the same.
        return showSingleWheel(context, ArrayUtils.transArrayToList(items),defItem,unit,listener);
    }

    public static <T> Dialog showSingleWheel(Context context, final List<T> items, T defItem, String unit,final OnWheelViewSeletedListener<T> listener)
    {
        // A single wheel with no linkage between columns.
        OptionsPickerView<T> pickerDialog = new OptionsPickerView<>(context, false);
        pickerDialog.setPicker(items);
        pickerDialog.setLabels(unit);
        // A defItem that is not in items selects index 0. With duplicates, indexOf picks the first
        // match.
        pickerDialog.setSelectOptions(items.contains(defItem)?items.indexOf(defItem) : 0);
        pickerDialog.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null)
                {
                    // Only the first slot carries the picked item, and the other four are null.
                    listener.onWheelViewSelected(items.get(options1), null,
                            null,null, null);
                }
            }
        });
        pickerDialog.show();
        return pickerDialog;
    }

    /**
     * 选择之前的年月
     * @param context
     * @param defYear
     * @param defMonth
     * @param listener
     * @return
     */
    public static Dialog showBeforeYearMonthWheel(Context context, int minYear, int defYear , int defMonth,
                                                  final OnWheelViewSeletedListener<Integer> listener)
    {
        // Two linked wheels: years from minYear to now, and for each year the months that have
        // already started.
        final OptionsPickerView<Integer> pickerDialog = new OptionsPickerView<>(context, true);
        int leftRightDim = context.getResources().getDimensionPixelSize(R.dimen.dim60);
        pickerDialog.getLeftWheelView().setPadding(leftRightDim, 0, 0, 0);
        pickerDialog.getMiddleWheelView().setPadding(0, 0, leftRightDim, 0);
        pickerDialog.setLabels("年", "月");

        final List<Integer> yearList = new ArrayList<>();
        final List<List<Integer>> monthList = new ArrayList<>();
        final List<Integer> tempMonthList = ArrayUtils.transArrayToList(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
        final Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        int currMonth = calendar.get(Calendar.MONTH) + 1;
        // If minYear is later than the current year, it is lowered to the current year, which
        // leaves a one-entry year list instead of an empty one.
        if(minYear > currYear)
        {
            minYear = currYear;
        }
        for(int year = minYear; year <= currYear ;year ++)
        {
            yearList.add(year);
            // For the current year only, months are cut to 1..currMonth. If the current month is
            // 5, that year offers 1..5, while earlier years get all twelve.
            monthList.add( (year == currYear) ? tempMonthList.subList(0, currMonth) : tempMonthList);
        }
        // A default year outside minYear..currYear becomes the current year, so the indexOf on the
        // next line always finds it.
        defYear = (defYear > currYear || defYear < minYear) ? currYear : defYear;
        // From here on defYear holds the year's index in yearList, not the year value.
        defYear = yearList.indexOf(defYear);
        // The month is checked against that year's own month count. Out-of-range values, such as 9
        // when the current year only offers 1..5, fall back to the current month.
        if(defMonth <= 0 || defMonth > monthList.get(defYear).size())
        {
            defMonth = currMonth;
        }
        pickerDialog.setPicker(yearList, monthList, true);
        pickerDialog.setSelectOptions(defYear, defMonth-1);

        pickerDialog.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (listener != null)
                {
                    // The year is returned as a value and the month as index + 1. There is no
                    // third wheel, so the third value is null.
                    listener.onWheelViewSelected(yearList.get(options1), option2 + 1,
                            null, null, null);
                }
            }
        });
        pickerDialog.show();
        return pickerDialog;
    }

    /**
     * Callback for every picker here. Callers receive up to five values in wheel order, and the
     * slots a picker does not use are null.
     */
    public static interface OnWheelViewSeletedListener<T>
    {
        /**
         * 选择的Item
         * 
         * @param firstItem
         *            第一个Item
         * @param secondItem
         *            第二个Item,没有的话为null
         * @param thirdItem
         *            第三个Item,没有的话为null
         */
        void onWheelViewSelected(T firstItem, T secondItem, T thirdItem,T fourItem,T fiveItem);
    }


    /**
     * Returns the resource's dimension in whole pixels for the context's current display.
     */
    private static int getDimen(Context context,int resId)
    {
        return context.getResources().getDimensionPixelSize(resId);
    }

}
