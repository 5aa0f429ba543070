/*
 * Extends the library's month calendar with one decorator that styles every day's text, and a way
 * to select a whole list of days at once.
 */
package com.cyderix.tao.widget.calendar;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

/**
 * 月历, 增加: 统一设置日期文字的大小和颜色, 一次标出多个选中日期
 */
public class MaterialCalendarView extends com.prolificinteractive.materialcalendarview.MaterialCalendarView {

    /**
     * The single text decorator currently added, kept so a later call can remove it.
     */
    private DayViewDecorator textDecorator;

    public MaterialCalendarView(Context context) {
        super(context);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param sizeSp   文字大小(sp)
     * @param colorRes 颜色资源
     */
    public void setTextSizeAndColor(final int sizeSp, int colorRes) {
        final int color = getResources().getColor(colorRes);
        // Removing the old decorator first keeps repeated calls from stacking size and color
        // spans.
        if (textDecorator != null) {
            removeDecorator(textDecorator);
        }
        textDecorator = new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(com.prolificinteractive.materialcalendarview.CalendarDay day) {
                return true;
            }

            @Override
            public void decorate(DayViewFacade view) {
                // The true flag makes AbsoluteSizeSpan read sizeSp as density-independent pixels.
                view.addSpan(new AbsoluteSizeSpan(sizeSp, true));
                view.addSpan(new ForegroundColorSpan(color));
            }
        };
        addDecorator(textDecorator);
    }

    /**
     * 清除原有选中, 再选中 days 中的每一天
     */
    public void setSelectedDates(List<CalendarDay> days) {
        // A null list just clears the selection; null entries are skipped.
        clearSelection();
        if (days != null) {
            for (CalendarDay day : days) {
                if (day != null) {
                    // Reads the package-private date field, which needs this class in
                    // CalendarDay's package.
                    setDateSelected(day.date, true);
                }
            }
        }
    }
}
