/*
 * Wraps a Date as a calendar day and gives the range the calendar may show, from the first of the
 * month a year back up to now.
 */
package com.cyderix.tao.widget.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历上的一天(年月日)
 */
public final class CalendarDay {

    final Date date;

    private CalendarDay(Date date) {
        this.date = date;
    }

    public static CalendarDay from(Date date) {
        // A null date yields null rather than a wrapper.
        return date == null ? null : new CalendarDay(date);
    }

    /**
     * 可显示的最早日期: 一年前那个月的 1 日
     */
    public static Date minDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        // Only the year and day are moved; the time of day stays the current time.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * 可显示的最晚日期: 今天
     */
    public static Date maxDate() {
        return Calendar.getInstance().getTime();
    }
}
