/*
 * Builds the calendar title from the day's year, the 年 character and a month label looked up by
 * getMonth.
 */
package com.cyderix.tao.widget.calendar.formatter;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

/**
 * 月历标题: "2016年" + 月份名称(取自数组, 下标 0 为一月), 如 "2016年5月"
 */
public class YearMonthTitleFormatter implements TitleFormatter {

    private final CharSequence[] monthLabels;

    public YearMonthTitleFormatter(CharSequence[] monthLabels) {
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        // The array must cover every index getMonth returns, or this throws
        // ArrayIndexOutOfBoundsException.
        return day.getYear() + "年" + monthLabels[day.getMonth()];
    }
}
