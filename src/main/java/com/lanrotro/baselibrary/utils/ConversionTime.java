/*
 * Turns a yyyy-MM-dd HH:mm:ss string into a label relative to the device clock: just now, minutes
 * ago, hours ago, a weekday name, or the bare date for older times. A string that fails to parse
 * gives null, because data is still unset when the catch returns it.
 */
package com.lanrotro.baselibrary.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 计算时间工具类
 *
 *
 */
public class ConversionTime {

	/**
	 * 将时间转换为相对当前时间的描述
	 */

	public static String getConversionTime(String time) {
		String data = null;

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
		// 获取系统当前时间
		Date curDate = new Date(System.currentTimeMillis());


			Date d1 = df.parse(time);
			long diff = curDate.getTime() - d1.getTime();
			// All three counts are whole units cut down from the same millisecond difference; for
			// example, 90 minutes gives hours 1 and minutes 90.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff / (60 * 60 * 1000));
			long minutes = (diff / (60 * 1000));

			// Thresholds are strict: over 7 days gives the date, over 24 hours gives the weekday,
			// over 60 minutes gives hours, and over 1 minute gives minutes. Exactly 60 minutes
			// still reads "60分钟前", and a time in the future reads "刚刚".
			if (days - 7 > 0) {

				data = time.split(" ")[0];

			} else if (days - 6 > 0) {
				data = ConversionTime.getWeek(time);

			} else if (hours - 24 > 0) {
				data = ConversionTime.getWeek(time);
			} else if (minutes - 60 > 0) {
				data = hours + "小时前";

			} else if (minutes - 1 > 0) {
				data = minutes + "分钟前";
			} else {

				data = "刚刚";
			}
		} catch (Exception e) {

			return data;
		}
		return data;
	}

	/**
	 * 指定时间是星期几
	 *
	 * @param time
	 * @return
	 * @throws ParseException
	 */
	private static String getWeek(String time) throws ParseException {

		// Builds 星期 plus one Chinese day character, with 天 for Sunday.
		String Week = "星期";
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date = df.parse(time);
		String pTime = df.format(date);

		Calendar c = Calendar.getInstance();
		try {
			c.setTime(df.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			Week += "天";
			break;
		case Calendar.MONDAY:
			Week += "一";
			break;
		case Calendar.TUESDAY:
			Week += "二";
			break;
		case Calendar.WEDNESDAY:
			Week += "三";
			break;
		case Calendar.THURSDAY:
			Week += "四";
			break;
		case Calendar.FRIDAY:
			Week += "五";
			break;
		case Calendar.SATURDAY:
			Week += "六";
			break;
		}

		return Week;
	}
}
