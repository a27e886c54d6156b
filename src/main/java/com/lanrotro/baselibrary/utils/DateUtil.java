/*
 * Date helpers that work in the device's default time zone.
 */
package com.lanrotro.baselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String getDateTimeFromMillis(long millis) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Example: 0
        // millis in a UTC+8 zone gives 1970-01-01 08:00:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
