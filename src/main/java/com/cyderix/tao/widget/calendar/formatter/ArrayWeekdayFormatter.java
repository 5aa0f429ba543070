/*
 * Passes a label array straight to the library's weekday formatter, adding no behaviour.
 */
package com.cyderix.tao.widget.calendar.formatter;

import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;

/**
 * 星期标题取自数组, 下标 0 为星期日
 */
public class ArrayWeekdayFormatter extends ArrayWeekDayFormatter {

    public ArrayWeekdayFormatter(CharSequence[] weekDayLabels) {
        super(weekDayLabels);
    }
}
