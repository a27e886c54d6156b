/*
 * Date helpers for pickers. One builds formatted day labels from tomorrow across about one year,
 * with weekday names. Others give hour and minute lists, reformat a date string from one pattern
 * to another, and name the weekday of a yyyy-MM-dd string. getHinderYearFormatYMDW moves one
 * shared Calendar month by month, and getMonthDayList fills each month from the calendar's current
 * day to its last day. Each step therefore depends on the day the calendar was left on.
 */
package com.lanrotro.baselibrary.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期Api
 */
public class CalendarUtils {

    private final static String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final static String FORMAT_YMDW = "%d年%d月%d日 %s";

    /**
     * 获取从对应日期起到一一年后止的所有格式化日期
     */
    public static List<String> getHinderYearFormatYMDW() {
        Calendar calendar = Calendar.getInstance();
        // A day past the month end rolls into the next month under the lenient Calendar, so 31
        // March plus 1 becomes 1 April.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);        //先设置最小的时间为明天

        List<String> dateList = new ArrayList<>();
        //当前月到年底的所有月份

        int currMonth = calendar.get(Calendar.MONTH);
        // currMonth is read after the move to tomorrow, so it is tomorrow's month. Only that month
        // starts from tomorrow's day; later months start on day 1.
        for (int i = currMonth; i < 12; i++) {
            calendar.set(Calendar.MONTH, i);
            calendar.set(Calendar.DATE, i == currMonth ? calendar.get(Calendar.DAY_OF_MONTH) : 1);        //相同月份从当前开始，不同的从第一号开始

            dateList.addAll(getMonthDayList(calendar));
        }

        // The year goes up once, so the second loop covers next year's months before currMonth,
        // and the list ends just before the same month a year later.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);        //下一年度中当前月之前的月份

        for (int i = 0; i < currMonth; i++) {
            calendar.set(Calendar.MONTH, i);                        //下一年度从一号开始
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            dateList.addAll(getMonthDayList(calendar));


        }
        return dateList;
    }


    public static List<String> getMonthDayList(Calendar calendar) {
        List<String> dateList = new ArrayList<>();
        int maxDay = getCurrMonthMaxDay(calendar);
        int currYear = calendar.get(Calendar.YEAR);

        int currMonth = calendar.get(Calendar.MONTH) + 1;
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);

        for (int i = currDay; i <= maxDay; i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (x + 5) % 7 maps Monday=2 to 0 and
            // Sunday=1 to 6, which matches the order of WEEKS.
            dateList.add(String.format(FORMAT_YMDW, currYear, currMonth, i, WEEKS[(calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7]));
        }


        return dateList;
    }

    public static int getCurrMonthMaxDay(Calendar calendar) {
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Rolling day 1 back by -1 wraps to the last day of the same month without changing the
        // month, for example 29 in February of a leap year. The original day is then put back.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int maxDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, currDay);
        return maxDayOfMonth;
    }


    /**
     * 获取00~23的小时列表
     */
    public static List<String>
    getHourList() {
        List<String> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Single digits get a leading zero, so every label has two characters: 5 becomes "05".
            hourList.add((i < 10 ? "0" : "") + i);
        }
        return hourList;
    }

    /**
     * 获取00~59的分钟列表
     */
    public static List<String> getMinuteList() {

        List<String> minuteList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteList.add((i < 10 ? "0" : "") + i);
        }
        return minuteList;
    }

    /**
     * 按dateFormat解析时间字符串，再按format格式化为字符串
     *
     * @param dateDate
     * @param dateFormat
     * @param format
     * @return
     */
    public static String StringToDate(String dateDate, String dateFormat,
                                      String format) {
        DateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            // Unparseable input prints the stack trace and returns null.
            date = sdf.parse(dateDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        SimpleDateFormat s = new SimpleDateFormat(format);
        return s.format(date);
    }

    /**
     * @param pTime 传入的时间段格式2000-01-01
     * @return 转换后的周期天数 周日--周六
     * @description 通过输入的时间段获取周期天
     */

    public static String getWeek(String pTime) {

        // Fixed positions expect yyyy-MM-dd: in 2000-01-01 the year is read from 0-4, the month
        // from 5-7 and the day from 8-10. A shorter string or non-digits throw.
        int c$Year = Integer.parseInt(pTime.substring(0, 4));
        int c$Month = Integer.parseInt(pTime.substring(5, 7));
        int c$Day = Integer.parseInt(pTime.substring(8, 10));

        // getInstance starts from now, so the time fields keep the current time; only the date
        // decides the weekday.
        Calendar c = Calendar.getInstance();

        c.set(Calendar.YEAR, c$Year);
        c.set(Calendar.MONTH, c$Month - 1);
        c.set(Calendar.DAY_OF_MONTH, c$Day);

        String week = "";

        int weekIndex = c.get(Calendar.DAY_OF_WEEK);

        switch (weekIndex) {
            case Calendar.SUNDAY:
                week = "周日";
                break;
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;

        }
        return week;
    }
}
