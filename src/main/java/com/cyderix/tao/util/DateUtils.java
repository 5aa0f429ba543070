/*
 * Formats and parses dates with fixed patterns, adds a server offset to the device clock, builds
 * relative-time labels, and compares or steps through yyyy-MM-dd day strings. Most parse helpers
 * swallow failures and return 0, false, an empty string or their input, so callers must treat
 * those values as "not parsed". The fixed-pattern helpers share static SimpleDateFormat instances
 * in the device's default time zone, while the formatStr variants build a new formatter per call.
 */
package com.cyderix.tao.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
    /** Seconds from this device's clock to the server's, set by RequestConfigManager.syncServerTime. */
    static long serverTimeOffset;
    private static final String SYNC_TIME_KEY = "SynchronizationTime";
    private static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat SHORT_DATETIME_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm");
    private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("yy-MM-dd");
    private static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
    private static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat COMPACT_DATETIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat YEAR_MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat MONTH_YEAR_FORMAT = new SimpleDateFormat("MM/yyyy");
    private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd");
    private static final SimpleDateFormat WEEKDAY_FORMAT = new SimpleDateFormat("EEEE");
    private static final SimpleDateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Result is in seconds, not milliseconds: a device clock of 1000 s with an offset of 120 gives
     * 1120.
     */
    public static long getServerTime() {
        return System.currentTimeMillis() / 1000 + serverTimeOffset;
    }

    public static String formatDate(Date date, String formatStr) {
        return new SimpleDateFormat(formatStr).format(date);
    }

    public static String formatTimestamp(long timestamp, String formatStr) throws ParseException {
        return formatDate(normalizeDate(timestamp, formatStr), formatStr);
    }

    public static Date parseDate(String dateStr, String formatStr) throws ParseException {
        return new SimpleDateFormat(formatStr).parse(dateStr);
    }

    /**
     * Formatting and parsing back drops whatever the pattern cannot hold; with "yyyy-MM-dd", any
     * time of day becomes midnight of that day.
     */
    public static Date normalizeDate(long timestamp, String formatStr) throws ParseException {
        return parseDate(formatDate(new Date(timestamp), formatStr), formatStr);
    }

    public static long parseToMillis(String dateStr, String formatStr) throws ParseException {
        Date date = parseDate(dateStr, formatStr);
        return date == null ? 0L : toMillis(date);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    public static String getNowDateTime() {
        Date date = new Date(System.currentTimeMillis());
        return DATETIME_FORMAT.format(date);
    }

    public static String getNowDate() {
        Date date = new Date(System.currentTimeMillis());
        return DATE_FORMAT.format(date);
    }

    public static String getNowMonthYear() {
        Date date = new Date(System.currentTimeMillis());
        return MONTH_YEAR_FORMAT.format(date);
    }

    public static String getNowDayOfMonth() {
        Date date = new Date(System.currentTimeMillis());
        return DAY_FORMAT.format(date);
    }

    public static String getNowWeekday() {
        Date date = new Date(System.currentTimeMillis());
        return WEEKDAY_FORMAT.format(date);
    }

    public static long parseDateTimeToSeconds(String dateStr) {
        long timestamp = 0L;

        try {
            // Taking the first ten digits of the millisecond value equals dividing by 1000 for
            // 13-digit values: 1700000000123 becomes 1700000000. Any failure leaves the result at
            // 0.
            timestamp = Long.parseLong(String.valueOf(DATETIME_FORMAT.parse(dateStr).getTime()).substring(0, 10));
        } catch (Exception e) {
            ;
        }

        return timestamp;
    }

    public static String formatDateTime(long timestamp) {
        return DATETIME_FORMAT.format(new Date(timestamp));
    }

    public static long parseShortDateTimeToSeconds(String dateStr) {
        long timestamp = 0L;

        try {
            timestamp = Long.parseLong(String.valueOf(SHORT_DATETIME_FORMAT.parse(dateStr).getTime()).substring(0, 10));
        } catch (ParseException e) {
            ;
        }

        return timestamp;
    }

    /**
     * Returns the input unchanged when it does not parse; otherwise it re-emits it zero-padded, so
     * "24-1-5 9:3" becomes "24-01-05 09:03".
     */
    public static String normalizeShortDateTime(String input) {
        String output = input;

        try {
            Date date = SHORT_DATETIME_FORMAT.parse(input);
            output = SHORT_DATETIME_FORMAT.format(new Date(date.getTime()));
        } catch (Exception e) {
            ;
        }

        return output;
    }

    /**
     * Inputs of ten or fewer digits are taken as seconds and scaled to milliseconds. Same day
     * within 24 hours gives HH:mm, same year gives MM-dd, and anything else gives yy-MM-dd.
     */
    public static String getFriendlyDate(String timestampStr) {
        long timstamp = Long.parseLong(timestampStr);
        if (timestampStr.length() <= 10) {
            timstamp *= 1000L;
        }

        // The float division rounds partial hours up, so 30 minutes ago counts as 1 hour; the
        // later divisions are integer, so 47 hours give 1 day.
        long intervalHours = (long) Math.ceil((System.currentTimeMillis() - timstamp) / 60L / 60L / 1000.0F);
        long intervalDays = (long) Math.ceil(intervalHours / 24L);
        long intervalYears = (long) Math.ceil(intervalDays / 365L);
        Date date = new Date(timstamp);
        return !isDifferentYear(System.currentTimeMillis(), timstamp) && intervalYears < 1L ? (!isDifferentDay(System.currentTimeMillis(), timstamp) && intervalDays < 1L && intervalHours < 24L ? TIME_FORMAT.format(date) : MONTH_DAY_FORMAT.format(date)) : SHORT_DATE_FORMAT.format(date);
    }

    /**
     * Both values are reduced to the first instant of their year, and the gap is divided by 365
     * days in whole units; adjacent years give 1, so the result is true.
     */
    public static boolean isDifferentYear(long milliseconds1, long milliseconds2) {
        boolean result = false;

        try {
            String str2 = YEAR_FORMAT.format(new Date(milliseconds2));
            String str1 = YEAR_FORMAT.format(new Date(milliseconds1));
            Date date1 = YEAR_FORMAT.parse(str1);
            long years = (long) Math.ceil(Math.abs(date1.getTime() - YEAR_FORMAT.parse(str2).getTime()) / 365L / 24L / 60L / 60L / 1000L);
            result = years >= 1L;
        } catch (Exception e) {
            ;
        }

        return result;
    }

    /**
     * Same approach as isDifferentYear, but each value is cut to midnight of its yy-MM-dd day, and
     * a gap of one whole day or more means different days.
     */
    public static boolean isDifferentDay(long millis1, long millis2) {
        boolean result = false;

        try {
            String str2 = SHORT_DATE_FORMAT.format(new Date(millis2));
            String str1 = SHORT_DATE_FORMAT.format(new Date(millis1));
            Date date1 = SHORT_DATE_FORMAT.parse(str1);
            long days = (long) Math.ceil(Math.abs(date1.getTime() - SHORT_DATE_FORMAT.parse(str2).getTime()) / 24L / 60L / 60L / 1000L);
            result = days >= 1L;
        } catch (Exception e) {
            ;
        }

        return result;
    }

    /**
     * Takes seconds or milliseconds like getFriendlyDate and appends the largest whole unit
     * elapsed with its unit string. For example, 90 seconds ago gives 1 in the minute unit.
     */
    public static String getTimeAgo(String timestampStr) {
        StringBuffer timeAgo = new StringBuffer();
        long timestamp = Long.parseLong(timestampStr);
        if (timestampStr.length() <= 10) {
            timestamp *= 1000L;
        }

        // Integer divisions after this line truncate, so 119 seconds is 1 minute and 23 hours 59
        // minutes is 23 hours.
        long intervalSeconds = (long) Math.ceil((System.currentTimeMillis() - timestamp) / 1000.0F);
        long intervalMinutes = (long) Math.ceil(intervalSeconds / 60L);
        long intervalHours = (long) Math.ceil(intervalMinutes / 60L);
        long intervalDays = (long) Math.ceil(intervalHours / 24L);
        if (intervalDays >= 1L) {
            timeAgo.append(intervalDays + "\u5929");
        } else if (intervalHours >= 1L) {
            if (intervalHours >= 24L) {
                timeAgo.append("1\u5929");
            } else {
                timeAgo.append(intervalHours + "\u5c0f\u65f6");
            }
        } else if (intervalMinutes >= 1L) {
            if (intervalMinutes == 60L) {
                timeAgo.append("1\u5c0f\u65f6");
            } else {
                timeAgo.append(intervalMinutes + "\u5206\u949f");
            }
        } else if (intervalSeconds >= 1L) {
            if (intervalSeconds == 60L) {
                timeAgo.append("1\u5206\u949f");
            } else {
                timeAgo.append(intervalSeconds + "\u79d2");
            }
        } else {
            // Zero or negative elapsed time, such as a timestamp in the future, lands here.
            timeAgo.append("\u521a\u521a");
        }

        // Every result except the fixed marker for no elapsed time gets the trailing suffix.
        if (!timeAgo.toString().equals("\u521a\u521a")) {
            timeAgo.append("\u524d");
        }

        return timeAgo.toString();
    }

    public static String formatDateOnly(Date date) {
        return DATE_ONLY_FORMAT.format(date);
    }

    /**
     * Returns 0 for unparsable input, which cannot be told apart from the epoch itself.
     */
    public static long parseDateOnlyToMillis(String dateStr) {
        long millis = 0L;

        try {
            millis = DATE_ONLY_FORMAT.parse(dateStr).getTime();
        } catch (Exception e) {
            ;
        }

        return millis;
    }

    // Ranges shorter than six days count every day; longer ranges count only the weekdays flagged with 1 in weeks.
    public static int countWorkdays(String startDate, String endDate, int[] weeks) {
        int count = 0;
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            // Ranges less than six days apart count every day, even when weeks is empty or null.
            boolean countEveryDay = !isAtLeastSixDaysApart(startDate, endDate);

            try {
                Calendar startCal = Calendar.getInstance();
                Calendar endCal = Calendar.getInstance();
                Date startDateObj = DATE_ONLY_FORMAT.parse(startDate);
                Date endDateObj = DATE_ONLY_FORMAT.parse(endDate);
                startCal.setTime(startDateObj);
                endCal.setTime(endDateObj);

                // Both ends are inclusive, so a start and end six days apart visit seven days.
                while (!startCal.after(endCal)) {
                    // Map Calendar.DAY_OF_WEEK (Sunday = 1) to Monday = 1 ... Sunday = 7
                    int dayOfWeek = startCal.get(7);
                    int mappedDay = dayOfWeek - 1;
                    if (mappedDay == 0) {
                        mappedDay = 7;
                    }

                    if (!countEveryDay) {
                        // weeks is indexed Monday = 0 to Sunday = 6. With {1,1,1,1,1,0,0} over
                        // seven days that begin on a Monday, the count is 5; an array shorter than
                        // the mapped index throws and the count resets to 0.
                        int checkIdx = mappedDay - 1;
                        if (weeks[checkIdx] == 1) {
                            ++count;
                        }
                    } else {
                        ++count;
                    }

                    startCal.add(5, 1);
                }
            } catch (Exception e) {
                // Any failure, including a parse error partway through, gives 0 rather than a
                // partial count.
                count = 0;
            }

            return count;
        } else {
            return 0;
        }
    }

    public static boolean isAtLeastSixDaysApart(String startDate, String endDate) {
        boolean result = false;
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            try {
                long endMillis = DATE_ONLY_FORMAT.parse(endDate).getTime();
                long startMillis = DATE_ONLY_FORMAT.parse(startDate).getTime();
                long diff = endMillis - startMillis;
                // 518400000 ms is six days, so exactly six days apart already counts as true.
                if (diff >= 518400000L) {
                    result = true;
                }
            } catch (Exception e) {
                ;
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * When sameOk is true, equal days count as ordered; otherwise dayAfter must be strictly later.
     * Empty or unparsable input gives false.
     */
    public static boolean isOrdered(String dayBefore, String dayAfter, boolean sameOk) {
        boolean result = false;
        if (!TextUtils.isEmpty(dayBefore) && !TextUtils.isEmpty(dayAfter)) {
            try {
                long after = DATE_ONLY_FORMAT.parse(dayAfter).getTime();
                long before = DATE_ONLY_FORMAT.parse(dayBefore).getTime();
                long diff = after - before;
                result = sameOk ? diff >= 0L : diff > 0L;
            } catch (Exception e) {
                ;
            }

            return result;
        } else {
            return false;
        }
    }

    public static boolean isOrderedInclusive(String dayBefore, String dayAfter) {
        return isOrdered(dayBefore, dayAfter, true);
    }

    /**
     * Only the month comes from the device calendar; the year to compare against is the
     * todayNianFen argument.
     */
    public static boolean isYearMonthNotPast(int todayNianFen, String todayNianYue) {
        boolean result = false;
        if (!TextUtils.isEmpty(todayNianYue)) {
            try {
                int currentMonth = Calendar.getInstance().get(2);
                Calendar cal = Calendar.getInstance();
                cal.setTime(YEAR_MONTH_FORMAT.parse(todayNianYue));
                int month = cal.get(2);
                int nianfen = cal.get(1);
                // A later year passes whatever its month; in the same year the parsed month must
                // not be earlier than the current month.
                if (nianfen > todayNianFen) {
                    result = true;
                } else if (nianfen == todayNianFen && month >= currentMonth) {
                    result = true;
                }
            } catch (Exception e) {
                ;
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Empty or unparsable input gives "". Negative daysToAdd moves backwards, so ("2020-03-01",
     * -1) gives "2020-02-29".
     */
    public static String addDays(String dateStr, int daysToAdd) {
        String result = "";
        if (TextUtils.isEmpty(dateStr)) {
            return result;
        } else {
            try {
                long date = DATE_ONLY_FORMAT.parse(dateStr).getTime() / 1000L;
                // Steps in fixed 86400-second days from local midnight, so the result is formatted
                // back to a day string and the time part is discarded.
                long dateAfterSeconds = date + 86400 * daysToAdd;
                String dateAfterStr = DATE_ONLY_FORMAT.format(new Date(dateAfterSeconds * 1000L));
                result = dateAfterStr;
            } catch (Exception e) {
                ;
            }

            return result;
        }
    }

    public static String getNowCompact() {
        Date date = new Date(System.currentTimeMillis());
        return COMPACT_DATETIME_FORMAT.format(date);
    }
}
