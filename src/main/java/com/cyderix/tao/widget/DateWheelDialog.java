/*
 * Shows a bottom popup with year, month and day wheels and reports the chosen values as strings.
 * show stores the caller's year list and maps, which may be null. updateWheels then fills any
 * missing data with defaults, trims the current year's months and the current month's days by the
 * future, past and include flags, and loads the wheels. Month lists are keyed by year string and
 * day lists by year and month joined with a dash. The year and month change listeners read these
 * shared maps again to refill the lower wheels. The confirm button hands the visible wheels' texts
 * to the listener and closes the popup.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.wheelview.WheelAdapter;
import com.cyderix.tao.widget.wheelview.WheelView;
import com.cyderix.tao.widget.wheelview.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 日期滚轮对话框
 * **/
public class DateWheelDialog implements View.OnClickListener {

    private Context context;
    private ViewGroup sureLayout;
    private ViewGroup cancelLayout;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private AnchoredPopup popup;
    private OnDateChosenListener listener;
    //应用于父View，用以标示Dialog是属于哪个View的
    private View anchorView;

    /**
     * Year strings for the year wheel; when null or empty, ensureYears fills it with 1995 through
     * the current year.
     */
    private List<String> years;
    //多年+月的集合
    private Map<String, List<String>> monthsByYear;
    //多年月+日的集合
    private Map<String, List<String>> daysByYearMonth;
    //是否仅显示未来的日子
    private boolean onlyFutureDays;
    //是否仅显示过去的时间
    private boolean onlyPastDays;
    //是否包含今天
    private boolean includeCurrentDay;
    //是否仅显示未来的几个月的数据
    private boolean onlyFutureMonths;
    //是否仅显示过去的月份
    private boolean onlyPastMonths;
    //是否包含本月
    private boolean includeCurrentMonth;
    //设置可视条目的数量
    private final int visibleItems = 7;
    //年份是否可显示
    private boolean yearVisible  = true;
    //月份是否可显示
    private boolean monthVisible = true;
    //日期是否可显示
    private boolean dayVisible   = true;

    /**
     * includeCurrentDay and includeCurrentMonth start true, so limitDays and limitMonths keep
     * today and this month unless a setter turns them off. initViews must run before
     * bindListeners, because bindListeners sets click listeners on the layouts that initViews
     * finds.
     */
    public DateWheelDialog(Context context){
        this.includeCurrentDay       = true;
        this.includeCurrentMonth     = true;
        this.context                 = context;
        initViews();
        bindListeners();
    }

    /**
     * Inflates the layout with no parent, finds the confirm and cancel layouts and the three
     * wheels by id, and wraps the view in a popup that is full width and as tall as its content.
     * The popup is built once and reused by every show call.
     */
    private void initViews() {
        //加载自定义View
        View contentView = LayoutInflater.from(context).inflate(R.layout.choice_date_dialog, null);
        //左右按钮
        sureLayout = (ViewGroup) ViewUtils.findView(contentView,R.id.dialog_date_layout_sure);
        cancelLayout = (ViewGroup) ViewUtils.findView(contentView,R.id.dialog_date_layout_cancel);
        //几个滚轮
        yearWheel  = (WheelView) ViewUtils.findView(contentView,R.id.dialog_date_wv_year);
        monthWheel = (WheelView) ViewUtils.findView(contentView,R.id.dialog_date_wv_month);
        dayWheel   = (WheelView) ViewUtils.findView(contentView,R.id.dialog_date_wv_day);
        //容器
        popup = new AnchoredPopup(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.AnimBottom);
        //设置滚轮
        styleWheels();
    }

    /***
     * 调整滚轮的样式
     * **/
    public void styleWheels(){
        // The text size is 18 dp converted to pixels for the screen density; the same size and
        // colours go to all three wheels.
        yearWheel.setVisibleItems(visibleItems);
        monthWheel.setVisibleItems(visibleItems);
        dayWheel.setVisibleItems(visibleItems);

        int textSize = DisplayUtil.dpToPx(context,18);
        dayWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;

        int gray = context.getResources().getColor(R.color.dia_date_text_gray);
        int lightGray = context.getResources().getColor(R.color.dia_date_text_light_gray);

        dayWheel.textColor = gray;
        monthWheel.textColor = gray;
        yearWheel.textColor = gray;

        dayWheel.secondaryTextColor = lightGray;
        monthWheel.secondaryTextColor = lightGray;
        yearWheel.secondaryTextColor = lightGray;
    }

    /***
     * 更新滚轮的值
     * **/
    private void updateWheels() {
        // Order matters: the defaults are built first (years, then months from the years, then
        // days from both), and the limits come after, so they trim the maps that were just
        // created.
        ensureYears();
        ensureMonths();
        ensureDays();

        //判定月份是否存在限制
        limitMonths();

        //判断日期是否存在限制
        limitDays();

        //设置滚轮不循环
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);

        //更新年份
        String curYear = "";
        // The year wheel starts on index 0, the first year in the list (1995 with the default
        // list), and curYear then drives the month lookup.
        if (years.size() > 0 && yearVisible) {
            yearWheel.setVisibility(View.VISIBLE);
            yearWheel.setLabel("年");
            yearWheel.setAdapter(new WheelAdapter(years));
            selectYear(0);
            curYear = years.get(yearWheel.getCurrentItem());
        } else {
            yearWheel.setVisibility(View.GONE);
        }

        //更新月份
        String curMonth = "";
        monthWheel.setLabel("月");
        // Months for the selected year come from monthsByYear. selectMonth lands on the current
        // month when the year is the current one and the month is in the list.
        if (monthsByYear.size() > 0 && AppUtils.isNumeric(curYear) && monthVisible) {
            monthWheel.setVisibility(View.VISIBLE);
            List<String> months = monthsByYear.get(curYear);
            if (months != null && months.size() > 0) {
                monthWheel.setAdapter(new WheelAdapter(months));
                selectMonth(months, curYear);
                curMonth = months.get(monthWheel.getCurrentItem());
            }
        } else {
            monthWheel.setVisibility(View.GONE);
        }

        //更新日
        if (daysByYearMonth.size() > 0 && AppUtils.isNumeric(curYear) && AppUtils.isNumeric(curMonth) && dayVisible) {
            dayWheel.setVisibility(View.VISIBLE);
            dayWheel.setLabel("日");
            String dayKey = String.format("%s-%s", curYear, curMonth);
            List<String> days = daysByYearMonth.get(dayKey);
            dayWheel.setAdapter(new WheelAdapter(days));
            selectDay(curYear, curMonth, days);
        } else {
            dayWheel.setVisibility(View.GONE);
        }

        //设置年份改变时，月份可选，日可显示
        OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                String currentYear = yearWheel.getCurItemText();

                if (monthVisible && AppUtils.isNumeric(currentYear)){
                    monthWheel.setVisibility(View.VISIBLE);
                    List<String> newMonths   = monthsByYear.get(currentYear);
                    if (newMonths != null)
                    {
                        monthWheel.setAdapter(new WheelAdapter(newMonths));
                        selectMonth(newMonths,currentYear);
                        //获取当前可用的月份
                        String currentMonth = monthWheel.getCurItemText();
                        if (AppUtils.isNumeric(currentYear) && AppUtils.isNumeric(currentMonth) && dayVisible) {
                            //更新日期
                            dayWheel.setVisibility(View.VISIBLE);
                            String key = String.format("%s-%s", currentYear,currentMonth);
                            List<String> newDays = daysByYearMonth.get(key);
                            dayWheel.setAdapter(new WheelAdapter(newDays));
                            selectDay(currentYear,currentMonth,newDays);
                        } else {
                            //日期不可用,或者设置不可见状态
                            dayWheel.setVisibility(View.GONE);
                        }
                    }
                } else {
                    monthWheel.setVisibility(View.GONE);
                }
            }
        };

        // A month change only rebuilds the day wheel, using the year still shown on the year
        // wheel.
        OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {

                String currentYear = yearWheel.getCurItemText();
                String currentMonth = monthWheel.getCurItemText();
                if (AppUtils.isNumeric(currentYear) && AppUtils.isNumeric(currentMonth) && dayVisible) {
                    //更新日期
                    dayWheel.setVisibility(View.VISIBLE);
                    String key = String.format("%s-%s", currentYear,currentMonth);
                    List<String> newDays = daysByYearMonth.get(key);
                    dayWheel.setAdapter(new WheelAdapter(newDays));
                    selectDay(currentYear,currentMonth,newDays);
                } else {
                    //日期不可用,或者设置不可见状态
                    dayWheel.setVisibility(View.GONE);
                }
            }
        };

        yearWheel.addChangedListener(yearChangedListener);
        monthWheel.addChangedListener(monthChangedListener);
    }

    /**
     * Each of these three checks reads a fresh Calendar, so they compare against the moment of the
     * call. isCurrentMonth expects Calendar's zero-based month, where January is 0.
     */
    private boolean isCurrentYear(int year) {
        Calendar calendar = Calendar.getInstance();
        return year == calendar.get(Calendar.YEAR);
    }

    private boolean isCurrentMonth(int month) {
        Calendar calendar = Calendar.getInstance();
        return month == calendar.get(Calendar.MONTH);
    }

    private boolean isCurrentDay(int day) {
        Calendar calendar = Calendar.getInstance();
        return day == calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void selectYear(int which) {
        yearWheel.setCurrentItem(which);
    }

    /***
     * 选择当天
     * **/
    private void selectDay(String 年, String 月, List<String> list) {

        // Defaults to the first day in the list. The search runs only for the present year and
        // month, and the month text is turned from 1-based to Calendar's 0-based value, so "3"
        // becomes 2 for March.
        int which = 0;

        boolean currentDateAvailable = !TextUtils.isEmpty(年) && !TextUtils.isEmpty(月) && list != null;
        if (currentDateAvailable && isCurrentYear(Integer.parseInt(年)) && isCurrentMonth(Integer.parseInt(月) - 1)) {
            for (int i = 0; i < list.size(); i++) {
                String day = list.get(i);
                // Each day string must parse as an integer, or parseInt throws.
                if (isCurrentDay(Integer.parseInt(day))) {
                    which = i;
                    break;
                }
            }
        }
        dayWheel.setCurrentItem(which);
    }

    /***
     * 选择当前月份
     * **/
    private void selectMonth(List<String> list, String year) {

        // Index 0 is kept unless the year is the current one. In that case the list is searched
        // for the current month as unpadded text, such as "5" in May.
        int which = 0;

        boolean currentMonthAvailable = !TextUtils.isEmpty(year) && list != null;

        if (currentMonthAvailable && isCurrentYear(Integer.parseInt(year))) {
            String currentMonth = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
            for (int i = 0; i < list.size(); i++) {
                String month = list.get(i);
                if (currentMonth.equals(month)) {
                    which = i;
                    break;
                }
            }
            //不包含本月的话，定位在最后一个月
            if (!includeCurrentMonth && which == 0) {
                // With past months "1" to "4" in May, the search never finds "5", which stays 0,
                // and the wheel moves to the last entry, "4".
                which = list.size() - 1;
            }
        }
        monthWheel.setCurrentItem(which);
    }

    /***
     * 根据限制选项，更新月份数据列表
     * **/
    private void limitMonths() {
        // Only the current year's list is changed; other years keep what ensureMonths or the
        // caller gave them.
        String currentYear = "" + Calendar.getInstance().get(Calendar.YEAR);

        if (monthsByYear == null) {
            return;
        }

        List<String> months = monthsByYear.get(currentYear);
        if (months == null || months.size() <= 0) {
            return;
        }

        // The list is copied before it is changed, because ensureMonths shares one list instance
        // among all years. Editing it in place would change every year; put swaps in the copy for
        // the current year only.
        try {
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            List<String> availableMonths = new ArrayList<>();
            availableMonths.addAll(months);
            // Future months replace the list with this month through 12, and past months with 1
            // through this month, so onlyFutureMonths wins when both are set. In May the future
            // list is 5 to 12, or 6 to 12 with includeCurrentMonth off.
            if (onlyFutureMonths) {
                availableMonths.clear();
                for (int m = currentMonth; m <= 12; m++) {
                    availableMonths.add("" + m);
                }
            } else if (onlyPastMonths) {
                availableMonths.clear();
                for (int m = 1; m <= currentMonth; m++) {
                    availableMonths.add("" + m);
                }
            }
            if (!includeCurrentMonth) {
                availableMonths.remove("" + currentMonth);
            }
            monthsByYear.put(currentYear, availableMonths);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 根据限制选项，更新日期数据列表
     * **/
    private void limitDays() {
        // Works like limitMonths, but on the current month's day list under the key "year-month".
        String currentYear  = "" + Calendar.getInstance().get(Calendar.YEAR);
        String currentMonth = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);

        if (daysByYearMonth == null) {
            return;
        }

        String dayKey = String.format("%s-%s", currentYear, currentMonth);
        List<String> days = daysByYearMonth.get(dayKey);
        if (days == null || days.size() <= 0) {
            return;
        }
        try {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            List<String> availableDays = new ArrayList<>();
            availableDays.addAll(days);
            // onlyFutureDays gives today through the month's last day and wins over onlyPastDays.
            // On the 28th of a 28-day February the future list is just 28 and the past list is 1
            // to 28; with includeCurrentDay off, 28 is removed from either.
            if (onlyFutureDays) {
                availableDays.clear();
                int lastDayOfCurrentMonth = daysInMonth(currentYear, currentMonth);
                for (int d = currentDay; d <= lastDayOfCurrentMonth; d++) {
                    availableDays.add("" + d);
                }
            } else if (onlyPastDays) {
                availableDays.clear();
                for (int m = 1; m <= currentDay; m++) {
                    availableDays.add("" + m);
                }
            }
            if (!includeCurrentDay) {
                availableDays.remove("" + currentDay);
            }
            daysByYearMonth.put(dayKey, availableDays);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * 绑定事件
     * **/
    public void bindListeners(){
        // Both layouts go to onClick, which tells them apart by view id.
        sureLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_date_layout_cancel: //取消
                popup.dismissIfShowing();
                break;
            case R.id.dialog_date_layout_sure: //确定
                // Slots 0, 1 and 2 hold the year, month and day text. A slot stays null when its
                // wheel is hidden or has no items, so receivers must check each entry.
                String[] yearMonthDay = new String[3];
                //条件满足,都是可见的,并且数据可用
                if (yearWheel.getVisibility() == View.VISIBLE && yearWheel.hasItems()) {
                    yearMonthDay[0] = yearWheel.getCurItemText();
                }
                if (monthWheel.getVisibility() == View.VISIBLE && monthWheel.hasItems()) {
                    yearMonthDay[1] = monthWheel.getCurItemText();
                }
                if (dayWheel.getVisibility() == View.VISIBLE && dayWheel.hasItems()) {
                    yearMonthDay[2] = dayWheel.getCurItemText();
                }
                if (listener != null) {
                    // anchorView is null when the one-argument setListener was used.
                    listener.onDateSelected(yearMonthDay,anchorView);
                }
                popup.dismissIfShowing();
                break;
        }
    }

    /**
     * Runs only when no years were given and yields 1995 through the current year inclusive; for a
     * current year of 2000 that is 6 entries.
     */
    private void ensureYears() {
        if (years == null || years.size() == 0) {
            years = new ArrayList<>();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int startYear = 1995; startYear <= currentYear; startYear++) {
                years.add(startYear + "");
            }
        }
    }

    /**
     * Built only when no month map was given. Every numeric year maps to the same "1" to "12" list
     * instance, which is why limitMonths copies it before trimming.
     */
    private void ensureMonths() {
        if (monthsByYear == null && years != null) {
            monthsByYear = new HashMap<>();
            List<String> strMonths = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                strMonths.add("" + m);
            }

            //往每个月中添加数据
            for (int i = 0; i < years.size(); i++) {
                String year = years.get(i);
                if (AppUtils.isNumeric(year)){
                    monthsByYear.put(year, strMonths);
                }
            }
        }
    }

    /**
     * Built only when no day map was given. Each numeric year must have a month list, or
     * months.size() throws. Each entry's key is the year and month joined by a dash; "2000-2"
     * holds "1" to "29".
     */
    private void ensureDays() {
        if (daysByYearMonth == null && (years != null && monthsByYear != null)) {
            daysByYearMonth = new HashMap<>();
            for (int i = 0; i < years.size(); i++) {
                String year = years.get(i);
                if (!AppUtils.isNumeric(year)){
                    continue;
                }
                List<String> months = monthsByYear.get(year);
                for (int j = 0; j < months.size(); j++) {
                    String month = months.get(j);
                    List<String> listDaysInMonth = new ArrayList<>();
                    int daysInMonth = daysInMonth(year, month);
                    for (int d = 1; d <= daysInMonth; d++) {
                        listDaysInMonth.add("" + d);
                    }
                    daysByYearMonth.put(String.format("%s-%s", year, month), listDaysInMonth);
                }
            }
        }
    }

    /***
     * 获取某一个月可能包含的日的数量
     * **/
    private int daysInMonth(String strYear, String strMonth) {
        // Returns 0 for an empty year or month. Any month text not in the two lists below goes to
        // the February branch, so months must be given as "1" to "12".
        int numOfDays = 0;
        if (TextUtils.isEmpty(strYear)) {
            return numOfDays;
        }
        if (TextUtils.isEmpty(strMonth)) {
            return numOfDays;
        }

        List<String> bigMonthList = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
        List<String> smallMonthList = Arrays.asList("4", "6", "9", "11");
        // The February branch uses the Gregorian leap rule: divisible by 4 but not by 100, or
        // divisible by 400. So 2000 gives 29 and 1900 gives 28.
        if (bigMonthList.contains(String.valueOf(strMonth))) {
            numOfDays = 31;
        } else if (smallMonthList.contains(String.valueOf(strMonth))) {
            numOfDays = 30;
        } else {
            //三次判断之后可判断为二月份
            int year = Integer.parseInt(strYear);
            //闰年判断
            numOfDays = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29 : 28;
        }
        return numOfDays;
    }

    /***
     * 显示日期选择框
     * **/
    public void show(View container, List<String> years, Map<String, List<String>> monthsByYear, Map<String, List<String>> daysByMonthYear){
        //显示
        popup.showAtBottom(container);
        // The fields are replaced on every call, so nulls passed here make updateWheels rebuild
        // the default months and days. The popup is already showing when the wheels are filled.
        this.years = years;
        this.monthsByYear = monthsByYear;
        this.daysByYearMonth = daysByMonthYear;
        updateWheels();
    }

    /***
     * 显示自定义的年份
     * **/
    public void show(View container, List<String> years) {
        // With null maps, months 1 to 12 and their real day counts are generated for the given
        // years.
        this.show(container,years,null,null);
    }

    /**
     * The limit flags take effect at the next show, since only limitDays and limitMonths read
     * them, during updateWheels.
     */
    public void setOnlyFutureDays(boolean onlyFutureDays) {
        this.onlyFutureDays = onlyFutureDays;
    }

    public void setOnlyPastDays(boolean onlyPastDays) {
        this.onlyPastDays = onlyPastDays;
    }

    public void setIncludeCurrentDay(boolean includeCurrentDay) {
        this.includeCurrentDay = includeCurrentDay;
    }

    public void setOnlyFutureMonths(boolean onlyFutureMonths) {
        this.onlyFutureMonths = onlyFutureMonths;
    }

    public void setOnlyPastMonths(boolean onlyPastMonths) {
        this.onlyPastMonths = onlyPastMonths;
    }

    public void setIncludeCurrentMonth(boolean includeCurrentMonth) {
        this.includeCurrentMonth = includeCurrentMonth;
    }

    /**
     * anchorView comes back unchanged in onDateSelected, so one dialog can serve several views.
     */
    public void setListener(OnDateChosenListener listener,View anchorView) {
        this.listener = listener;
        this.anchorView = anchorView;
    }

    public void setListener(OnDateChosenListener listener) {
        this.listener = listener;
        this.anchorView = null;
    }

    /**
     * The visibility flags are read at the next show and by the wheel change listeners.
     */
    public void setYearVisible(boolean yearVisible) {
        this.yearVisible = yearVisible;
    }

    public void setMonthVisible(boolean monthVisible) {
        this.monthVisible = monthVisible;
    }

    public void setDayVisible(boolean dayVisible) {
        this.dayVisible = dayVisible;
    }

    /**
     * values has three slots (year, month, day), and any of them may be null.
     */
    public interface OnDateChosenListener{
        void onDateSelected(String[] values,View anchorView);
    }
}
