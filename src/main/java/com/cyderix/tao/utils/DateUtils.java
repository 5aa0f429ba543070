/*
 * Converts between date strings, Date objects and epoch values, and turns timestamps into short
 * display labels, through shared SimpleDateFormat fields. These fields use the device time zone,
 * except minuteFormat, which SynchronizationTime switches to GMT+08:00 for every later use.
 * SynchronizationTime also stores a server-minus-device offset in seconds, and
 * getcurrentTimeMillis adds that offset to the device clock. Many helpers catch parse failures and
 * return 0, false, an empty string or their input, while stringToDate and the methods built on it
 * throw ParseException. getStandardDate and valideTime treat timestamps of at most ten digits as
 * seconds and longer ones as milliseconds.
 */
package com.cyderix.tao.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyderix.commonlib.util.SpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期处理
 * 
 */
public final class DateUtils {

	/**
	 * Difference in seconds between the synchronized server time and the device clock; it starts
	 * at 0 and is replaced by the persisted or freshly measured value in SynchronizationTime.
	 */
	private static long timeOffset = 0;
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat minuteFormat = new SimpleDateFormat(
			"yy-MM-dd HH:mm");
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yy-MM-dd");
	private static final SimpleDateFormat yearFormat = new SimpleDateFormat(
			"yyyy");
	private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"MM-dd");
	private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat(
			"HH:mm");
	private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * 同步时间作为偏移量
	 * 
	 * @param time
	 */
	public static void SynchronizationTime(Context context, String time) {
		// The last saved offset is loaded first, so if the string below fails to parse, the
		// previous measurement stays in effect instead of 0.
		timeOffset = SpUtil.getLong2(context, "user_config",
				"SynchronizationTime", 0);
		try {
			// The zone change stays on the shared minuteFormat, so getTimeStamp and valideTime2
			// also read and write GMT+08:00 times after this call.
			minuteFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			// The offset is in whole seconds: a server time one minute ahead of the device gives
			// about 60, and a time behind it gives a negative value.
			timeOffset = (minuteFormat.parse(time).getTime() - System
					.currentTimeMillis()) / 1000;
			SpUtil.saveLong(context, "user_config", "SynchronizationTime",
					timeOffset);
		} catch (Exception e) {
		}
	}

	/**
	 * 日期转换为Long类型
	 * 
	 * @param date
	 * @return
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * A new formatter is built on each call, so any pattern can be used; an invalid pattern throws
	 * IllegalArgumentException.
	 */
	public static String dateToString(Date date, String type) {
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		return sdf.format(date);
	}

	/**
	 * 格式化为 yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String getAfterTimeStr(Date date) {
		return isoDateFormat.format(date);
	}

	/**
	 * 根据天数获取之后的时间
	 * 
	 * @param date
	 * @param days
	 * @return
	 */
	public static String getAftertime(String date, int days) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		String afterTime = "";
		try {
			// Works in seconds: the parsed local midnight plus days of 86400 seconds, formatted
			// back as yyyy-MM-dd. For example, three days after the 30th of a 31-day month gives
			// the 2nd of the next month. Negative days move backwards, and a parse failure leaves
			// the empty result.
			long time = days * 24 * 60 * 60 + isoDateFormat.parse(date)
					.getTime() / 1000;
			Date afterDate = new Date(time * 1000);
			afterTime = isoDateFormat.format(afterDate);

		} catch (Exception e) {
		}
		return afterTime;
	}

	public static String getCurTime() {
		Date date = new Date(System.currentTimeMillis());
		return dateTimeFormat.format(date);
	}

	public static String getStandardDate(String time) {
		StringBuffer sb = new StringBuffer();

		// Strings of up to ten digits are taken as seconds and scaled to milliseconds; a
		// non-numeric string throws NumberFormatException.
		long t = Long.parseLong(time);
		if (time.length() <= 10) {
			t = t * 1000L;
		}
		long diff = System.currentTimeMillis() - t;
		// Each unit comes from the previous one by integer division, so values are truncated. 3700
		// seconds gives mm 61, hh 1 and dd 0, so the label is 1小时前. A time in the future gives
		// mSec of 0 or less and 刚刚.
		long mSec = (long) Math.ceil((float) diff / 1000);
		long mm = (long) Math.ceil(mSec / 60);
		long hh = (long) Math.ceil(mm / 60);
		long dd = (long) Math.ceil(hh / 24);

		if (dd >= 1) {
			sb.append(dd + "天");
		} else if (hh >= 1) {
			if (hh >= 24) {
				sb.append("1" + "天");
			} else {
				sb.append(hh + "小时");
			}
		} else if (mm >= 1) {
			if (mm == 60) {
				sb.append("1" + "小时");
			} else {
				sb.append(mm + "分钟");
			}
		} else if (mSec >= 1) {
			if (mSec == 60) {
				sb.append("1" + "分钟");
			} else {
				sb.append(mSec + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		// Every label except 刚刚 gets the 前 suffix.
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();

	}

	public static long getTimeLong(String dateStr) {
		long l = 0;
		try {
			// Any exception, including a null or malformed string, yields 0; otherwise the result
			// is local midnight of that day in milliseconds.
			l = isoDateFormat.parse(dateStr).getTime();
		} catch (Exception e) {
			l = 0;
		}
		return l;

	}

	public static long getTimeStamp(String str) {
		long l = 0;
		try {
			// Takes the first ten digits of the millisecond value, which for a 13-digit value are
			// the whole seconds. Only ParseException is caught, so a null string still throws.
			l = Long
					.parseLong(String.valueOf(minuteFormat.parse(str).getTime())
							.substring(0, 10));
		} catch (ParseException e) {
		}
		return l;
	}

	/**
	 * yy-MM-dd HH:mm:ss 转换成时间戳
	 * 
	 * @param str
	 * @return
	 */
	public static long getTimeStamp2(String str) {
		long l = 0;
		try {
			// Same ten-digit truncation as getTimeStamp, but in the device time zone, and every
			// exception is caught and gives 0.
			l = Long.parseLong(String.valueOf(
					dateTimeFormat.parse(str).getTime()).substring(0, 10));
		} catch (Exception e) {
		}
		return l;
	}

	public static String getTimeStamp3(long time) {
		Date date = new Date(time);
		return dateTimeFormat.format(date);
	}

	/**
	 * Returns seconds, not milliseconds: the device clock in seconds plus the synchronized offset.
	 */
	public static long getcurrentTimeMillis() {
		return System.currentTimeMillis() / 1000 + timeOffset;
	}

	/**
	 * 是否不在同一天
	 * 
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static boolean isDifferDay(long time1, long time2) {
		boolean result = false;
		try {
			// Both times are cut to their calendar day by formatting as yy-MM-dd and parsing back.
			// So 23:59 and 00:01 of the next day are a full day apart and give true, while 00:01
			// and 23:59 of the same day give false.
			String date1 = dayFormat.format(new Date(time2));
			String date2 = dayFormat.format(new Date(time1));
			long dd = dayFormat.parse(date2).getTime()
					- dayFormat.parse(date1).getTime();
			dd = (long) Math.ceil(Math.abs(dd) / 24 / 60 / 60 / 1000);
			if (dd >= 1) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 是否不在同一年
	 * 
	 * @param time1
	 * @param time2
	 * @return
	 */
	public static boolean isDifferYear(long time1, long time2) {
		boolean result = false;
		try {
			// Each time is cut to the first instant of its year. Different years lie at least 365
			// days apart, so any change of year gives true and the same year gives false.
			String date1 = yearFormat.format(new Date(time2));
			String date2 = yearFormat.format(new Date(time1));
			long dd = yearFormat.parse(date2).getTime()
					- yearFormat.parse(date1).getTime();
			dd = (long) Math.ceil(Math.abs(dd) / 365 / 24 / 60 / 60 / 1000);
			if (dd >= 1) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 开始和结束是否相差7天
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isDifferent7Days(String date1, String date2) {
		boolean result = false;
		if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
			return result;
		}

		try {
			// The span is date2 minus date1, so an end before the start is negative and gives
			// false. Six days or more counts, which is seven calendar days inclusive, such as a
			// Monday to the following Sunday.
			long time1 = isoDateFormat.parse(date2).getTime()
					- isoDateFormat.parse(date1).getTime();
			if (time1 >= 86400 * 6 * 1000) {
				result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 判断时间段是否包含工作日 （适用7日内的时间段）
	 * 
	 * @param startDateStr
	 * @param endDateStr
	 * @param datepoint
	 *            日期中指定的几天 如周一周二周三
	 * @return
	 */
	public static int isDifferentDays(String startDateStr, String endDateStr,
			int[] datepoint) {
		if (TextUtils.isEmpty(startDateStr) || TextUtils.isEmpty(endDateStr)) {
			return 0;
		}

		int count = 0;
		// A range of fewer than seven days counts every day; a longer range counts only days whose
		// weekday is flagged 1 in datepoint.
		boolean result = !isDifferent7Days(startDateStr, endDateStr);

		try {
			Calendar startdate = Calendar.getInstance();
			Calendar enddate = Calendar.getInstance();
			startdate.setTime(isoDateFormat.parse(startDateStr));
			enddate.setTime(isoDateFormat.parse(endDateStr));
			int weekday = 0;
			// An end before the start never enters the loop and returns 0. A Monday-to-Sunday
			// range with datepoint {1,1,1,1,1,0,0} counts 5, while a three-day range counts 3
			// whatever datepoint holds.
			while (!startdate.after(enddate)) {
				// Calendar numbers Sunday as 1, so this maps Monday to 1 through Sunday to 7;
				// datepoint index 0 is therefore Monday and index 6 is Sunday. datepoint needs
				// seven entries, otherwise the caught exception makes the result 0.
				weekday = startdate.get(Calendar.DAY_OF_WEEK) - 1;
				if (weekday == 0) {
					weekday = 7;
				}
				if (result) {
					count++;
				} else {
					if (datepoint[weekday - 1] == 1) {
						count++;
					}
				}
				startdate.add(Calendar.DATE, 1);
			}

		} catch (Exception e) {
			count = 0;
		}
		return count;
	}

	public static Date longToDate(long currentTime, String formatType)
			throws ParseException {
		// Formatting and parsing back drops whatever the pattern omits, so with yyyy-MM-dd the
		// result is local midnight of that day.
		Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
		String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
		Date date = stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
		return date;
	}

	public static String longToString(long currentTime, String formatType)
			throws ParseException {
		Date date = longToDate(currentTime, formatType); // long类型转成Date类型
		String strTime = dateToString(date, formatType); // date类型转成String
		return strTime;
	}

	public static Date stringToDate(String strTime, String formatType)
			throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		date = formatter.parse(strTime);
		return date;
	}

	public static long stringToLong(String strTime, String formatType)
			throws ParseException {
		Date date = stringToDate(strTime, formatType); // String类型转成date类型
		if (date == null) {
			return 0;
		} else {
			long currentTime = dateToLong(date); // date类型转成long类型
			return currentTime;
		}
	}

	public static String valideTime(String time) {
		long t = Long.parseLong(time);
		if (time.length() <= 10) {
			t = t * 1000L;
		}

		// Despite its name, mSec holds elapsed hours rounded up; dd and yy follow by integer
		// division into whole days and years.
		long mSec = (long) Math.ceil((System.currentTimeMillis() - t) / 60 / 60 / 1000f);
		long dd = (long) Math.ceil(mSec / 24);
		long yy = (long) Math.ceil(dd / 365);

		Date date = new Date(t);
		boolean year = isDifferYear(System.currentTimeMillis(), t);

		// Picks the label by age. A different calendar year or 365 days or more gives yy-MM-dd; a
		// different day or elapsed hours reaching 24 gives MM-dd; otherwise HH:mm, as for a time
		// three hours ago on the same day.
		if (year || yy >= 1) {
			return dayFormat.format(date);
		} else {
			boolean day = isDifferDay(System.currentTimeMillis(), t);
			if (day || dd >= 1 || mSec >= 24) {
				return monthDayFormat.format(date);

			} else {
				return hourMinuteFormat.format(date);
			}
		}

	}

	public static String valideTime2(String time) {
		String s = time;
		try {
			// Parsing and reformatting with minuteFormat normalises the text, for example padding
			// single-digit fields; a string that cannot be parsed is returned unchanged.
			Date dateOld = minuteFormat.parse(s);
			s = minuteFormat.format(new Date(dateOld.getTime()));
		} catch (Exception e) {

		}
		return s;
	}

}
