/*
 * Form for a scheduled top-placement order: it shows start and end dates, a weekly cycle, a day
 * count and three pay fields, and asks the server for pay info whenever the choices change.
 * Arguments decide the mode. In the special mode the date and cycle cells are clickable, get
 * computed defaults, and requests use type 2 with the chosen dates and weekdays. Otherwise a
 * single type-4 request with empty values runs, and the server's begin date, end date, weekdays
 * and day count are shown in their place. Every pay response goes through fillPayInfo, which ends
 * with updateCycleVisibility. When the page is visible, that method calls switchPage on the host
 * SetTopGeneralizeActivity.
 */
package com.cyderix.tao.activity.car.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.activity.car.marketing.SetTopGeneralizeActivity;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSetTopPayInfo;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.DateUtils;
import com.cyderix.tao.widget.CustomCellView;
import com.cyderix.tao.widget.DateWheelDialog;
import com.cyderix.tao.widget.WeekPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SetTopOrderFragment extends BaseFragment implements DateWheelDialog.OnDateChosenListener, WeekPickerDialog.OnWeekSelectedListener {

    private View rootView;

    private CustomCellView cellStart;
    private CustomCellView cellEnd;
    private CustomCellView cellCycle;
    private CustomCellView cellDays;

    private CustomCellView cellNeedPay;
    private CustomCellView cellDiscount;
    private CustomCellView cellAccualPay;

    /**
     * True only when the argument under "ucar_gen_type_key" equals 6991; it decides clickability,
     * the request type and whether fillPayInfo trusts the server's dates.
     */
    private boolean specialType;
    private String ucarId;
    /**
     * Set only through setUserVisibleHint; it gates the switchPage call to the host activity.
     */
    private boolean visible;
    /**
     * Copied from each pay response and read by the host through hasEnoughBalance; false until a
     * response arrives.
     */
    private boolean enoughMoney;

    private final int typeRenew = 2;
    private final int typeStop = 4;
    private final String allWeekDays = "1,2,3,4,5,6,7";
    /**
     * Comma-separated day numbers sent to the server; it starts as all seven days.
     */
    private String selectedWeekDays = allWeekDays;
    /**
     * One flag per weekday, in the same order as allWeekDays; a 1 means the day counts toward the
     * total in updateDays.
     */
    private int[] selectedWeekFlags = new int[]{1, 1, 1, 1, 1, 1, 1};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_set_top;
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;

        cellStart = (CustomCellView) findView(this.rootView, R.id.frg_order_settop_ccv_start);
        cellEnd = (CustomCellView) findView(this.rootView, R.id.frg_order_settop_ccv_end);
        cellCycle = (CustomCellView) findView(this.rootView, R.id.frg_order_settop_ccv_cycle);
        cellDays = (CustomCellView) findView(this.rootView, R.id.frg_order_settop_ccv_days);

        cellNeedPay = (CustomCellView) findView(this.rootView, R.id.frg_order_settop_ccv_nedd_pay);
        cellDiscount = (CustomCellView) findView(this.rootView, R.id.frg_order_settop_ccv_discount);
        cellAccualPay = (CustomCellView) findView(this.rootView, R.id.frg_order_settop_ccv_accual_pay);

        cellStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(cellStart, false, true, false, true, false);
            }
        });

        cellEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(cellEnd, false, true, false, true, false);
            }
        });

        cellCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection falls back to all seven days, so the picker always opens with
                // a preset.
                if (TextUtils.isEmpty(selectedWeekDays)) {
                    selectedWeekDays = allWeekDays;
                }
                WeekPickerDialog dialog = new WeekPickerDialog(getActivity(), selectedWeekDays);
                dialog.setOnWeekSelectedListener(SetTopOrderFragment.this);
                dialog.refresh();
            }
        });
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            specialType = getArguments().getInt("ucar_gen_type_key", 0) == 6991;
            ucarId = getArguments().getString("ucar_id_key");
        }

        // Non-special orders show server-chosen values, so these three cells take no clicks.
        cellStart.setClickable(specialType);
        cellEnd.setClickable(specialType);
        cellCycle.setClickable(specialType);

        if (specialType) {
            cellStart.setDesc(defaultStartDate());
            cellEnd.setDesc(defaultEndDate());
            // Runs before the request so the cycle cell is shown or hidden to match the default
            // span, and an empty cycle is filled with all week names.
            updateCycleVisibility();

            // Shows the day count at once from the all-days flags, before the server replies.
            updateDays(selectedWeekFlags);
            requestPayInfo(ucarId, typeRenew, "", cellStart.getDesc(), cellEnd.getDesc(), selectedWeekDays);
        } else {
            requestPayInfo(ucarId, typeStop, "", "", "", "");
        }
    }

    public static SetTopOrderFragment newInstance(Bundle bundle) {
        SetTopOrderFragment fragment = new SetTopOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onWeekSelected(String days, int[] flags) {
        // The picker's days string and flags are stored even when validation fails, so the choice
        // is kept for the next date change.
        selectedWeekDays = days;
        selectedWeekFlags = flags;
        cellCycle.setDesc(AppUtils.formatWeekDays(getActivity(), days));

        // The day count and a new pay request only follow when the range is ordered and a cycle is
        // set. Each failing check shows its own toast, and the cycle check runs only if the range
        // passed.
        if (validateDateRange() && validateCycle()) {
            updateDays(flags);
            requestPayInfo(ucarId, typeRenew, "", cellStart.getDesc(), cellEnd.getDesc(), selectedWeekDays);
        }
    }

    @Override
    public void onDateSelected(String[] date, View view) {
        if (view instanceof CustomCellView) {
            CustomCellView v = (CustomCellView) view;
            // Only a three-part result is applied, joined as year-month-day with hyphens;
            // otherwise the cell keeps its old value and the range is still checked.
            if (date != null && date.length == 3) {
                String desc = date[0] + "-" + date[1] + "-" + date[2];
                v.setDesc(desc);
            }
        }

        if (validateDateRange()) {
            updateCycleVisibility(); // 根据更新后的时间判断是否显示周期字段
            requestPayInfo(ucarId, typeRenew, "", cellStart.getDesc(), cellEnd.getDesc(), selectedWeekDays);
        } else {
            // An invalid range clears the cycle, day count and pay fields, so no stale price stays
            // on screen beside bad dates.
            cellCycle.setDesc("");
            cellDays.setDesc("");

            cellNeedPay.setDesc("");
            cellDiscount.setDesc("");
            cellAccualPay.setDesc("");
        }
    }

    // ---------- 校验 ----------

    private boolean validateStartTime() {
        boolean result = true;
        String tips = null;
        if (TextUtils.isEmpty(cellStart.getDesc())) {
            result = false;
            tips = "请选择开始时间";
        }

        if (!TextUtils.isEmpty(tips)){
            ToastUtil.show(getActivity(), tips);
        }
        return result;
    }

    private boolean validateEndTime() {
        boolean result = true;
        String tips = null;
        if (TextUtils.isEmpty(cellEnd.getDesc())) {
            result = false;
            tips = "请选择结束时间";
        }

        if (!TextUtils.isEmpty(tips)){
            ToastUtil.show(getActivity(), tips);
        }
        return result;
    }

    public boolean canSubmit() {
        // Short-circuits left to right, so only the first failing check shows its toast.
        return validateStartTime() && validateEndTime() && validateDateRange() && validateCycle();
    }

    private boolean validateCycle() {
        String tips = null;
        boolean result = true;
        if (TextUtils.isEmpty(cellCycle.getDesc())) {
            result = false;
            tips = "请选择置顶周期";
        }

        if (!TextUtils.isEmpty(tips)){
            ToastUtil.show(getActivity(), tips);
        }
        return result;
    }

    private boolean validateDateRange() {
        boolean result = true;
        String tips = null;
        // DateUtils.isOrderedInclusive decides the order of the two cell texts; a failure shows a
        // toast and returns false.
        if (!DateUtils.isOrderedInclusive(cellStart.getDesc(), cellEnd.getDesc())) {
            tips = "结束时间不能小于开始时间";
            result = false;
        }

        if (!TextUtils.isEmpty(tips)){
            ToastUtil.show(getActivity(), tips);
        }
        return result;
    }

    // ---------- end ----------

    /**
     * 默认开始时间 当前系统时间 + 1天
     */
    private String defaultStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day past the month's end rolls into the next month.
        // The month gets +1 because Calendar months start at 0, and no part is zero-padded.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + ((calendar.get(Calendar.DATE)));
    }

    /**
     * 默认结束时间 当前系统时间 + 7天
     */
    private String defaultEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + ((calendar.get(Calendar.DATE)));
    }

    /**
     * Joins the weeks_str array with commas and drops the trailing comma. An empty array, or an
     * exception such as a detached activity, gives "".
     */
    private String weekNames() {
        StringBuffer weekDays = new StringBuffer();
        try {
            String[] weeks = getActivity().getResources().getStringArray(R.array.weeks_str);
            if (weeks == null || weeks.length == 0) {
                return "";
            }

            for (int i = 0; i < weeks.length; i++) {
                weekDays.append(weeks[i]);
                weekDays.append(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (weekDays.length() > 0) {
            return weekDays.substring(0, weekDays.length() - 1);
        } else {
            return "";
        }
    }

    private void updateDays(int[] flags) {
        if (flags != null) {
            // DateUtils.countWorkdays counts days between the two cell dates by the given flags;
            // null flags leave the cell unchanged.
            int workdays = DateUtils.countWorkdays(cellStart.getDesc(), cellEnd.getDesc(), flags);
            cellDays.setDesc("" + workdays);
        }
    }

    /**
     * 根据开始时间和结束时间的间隔判断是否显示周期字段
     */
    private void updateCycleVisibility() {
        int delta;
        // Spans that DateUtils.isAtLeastSixDaysApart rejects hide the cycle cell and pass 300 to
        // switchPage. Longer spans show it and pass 350, and an empty cycle is then filled with
        // all week names and all seven days.
        if (!DateUtils.isAtLeastSixDaysApart(cellStart.getDesc(), cellEnd.getDesc())) {
            cellCycle.setVisibility(View.GONE);
            delta = 300;
        } else {
            cellCycle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(cellCycle.getDesc())) {
                cellCycle.setDesc(weekNames());
                selectedWeekDays = allWeekDays;
            }
            delta = 350;
        }

        // Skipped while the page is not visible, so a hidden page does not change the host's
        // layout.
        if (getSetTopActivity() != null && visible) {
            getSetTopActivity().switchPage(delta);
        }
    }

    private SetTopGeneralizeActivity getSetTopActivity() {
        // Assumes the host is a SetTopGeneralizeActivity; any other host makes this cast throw.
        return ((SetTopGeneralizeActivity) getActivity());
    }

    private void showDatePicker(View view, boolean pastYear, boolean nextYear, boolean pastDate, boolean nextData, boolean today) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        List<String> numericData = new ArrayList<>();
        // Offers only the current year and the next one.
        for (int i = currentYear; i <= currentYear + 1; i++) {
            numericData.add("" + i);
        }

        DateWheelDialog dialog = new DateWheelDialog(getActivity());
        dialog.setListener(this, view);
        dialog.setOnlyPastMonths(pastYear);
        dialog.setOnlyFutureMonths(nextYear);
        dialog.setOnlyPastDays(pastDate);
        dialog.setOnlyFutureDays(nextData);
        dialog.setIncludeCurrentDay(today);
        dialog.show(view, numericData);
    }

    private void requestPayInfo(String ucarId, int typeOfInvoking, String settopDays, String cycleBeginTime, String cycleEndTime, String week) {
        // A loading indicator is shown before the request; payCallback handles the response.
        getBaseActivity().showLoading();
        ReqManager.getInstance().reqGetSetTopPayinfo(payCallback, ucarId, typeOfInvoking, settopDays, cycleBeginTime, cycleEndTime, week);
    }

    public void fillPayInfo(String shouldPay, String remainingText, String realPay, String beginTime, String endTime, String weekDays, String days) {
        cellNeedPay.setDesc(shouldPay + "车源币");

        cellDiscount.setDesc(remainingText);

        cellAccualPay.setDesc(realPay + "车源币");

        // In the special mode, the local dates and weekday selection win and only the day count is
        // recomputed from the stored weekdays.
        if (!specialType) { // 车辆不是特殊的，从接口返回读取相应值
            selectedWeekDays = weekDays;
            cellStart.setDesc(beginTime);
            cellEnd.setDesc(endTime);
            cellDays.setDesc(days);
        } else {
            updateDays(AppUtils.parseWeekFlags(selectedWeekDays));
        }

        // The cycle text always comes from the server's weekday string, in both modes.
        cellCycle.setDesc(AppUtils.formatWeekDays(getActivity(), weekDays));

        updateCycleVisibility();
    }

    HttpClient.Callback<RespGetSetTopPayInfo> payCallback = new HttpClient.Callback<RespGetSetTopPayInfo>() {

        @Override
        public void onSuccess(RespGetSetTopPayInfo resp) {
            if (!isValid(resp)) {
                return;
            }
            if (resp.getResult() == null) {
                return;
            }

            enoughMoney = resp.getResult().isEnoughMoney();

            String remaing;
            // For example, a deduction of 3 and a remaining sum of 5 give "3次(套餐还剩5次)". An empty
            // or negative remaining sum gives just "3次".
            if (!TextUtils.isEmpty(resp.getResult().getRemainingSum()) && Integer.parseInt(resp.getResult().getRemainingSum()) >= 0) {
                remaing = String.format("%s次(套餐还剩%s次)", resp.getResult().getDeduction(), resp.getResult().getRemainingSum());
            } else {
                remaing = String.format("%s次", resp.getResult().getDeduction());
            }

            // The server's getWeekEnd value is what fillPayInfo receives as its weekDays argument.
            fillPayInfo(resp.getResult().getShouldPay(), remaing,
                    resp.getResult().getRealPay(),
                    resp.getResult().getBeginTime(), resp.getResult().getEndTime(),
                    resp.getResult().getWeekEnd(), resp.getResult().getDays());
        }

        @Override
        public void onFailure(RespGetSetTopPayInfo resp) {
            isInvalid(resp);
        }
    };

    public int getType() {
        return typeRenew;
    }

    public String getStartDate() {
        return cellStart.getDesc();
    }

    public String getEndDate() {
        return cellEnd.getDesc();
    }

    public String getWeekDays() {
        return selectedWeekDays;
    }

    public String getDuration() {
        return cellDays.getDesc();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only records visibility for updateCycleVisibility; the base class implementation is not
        // called.
        this.visible = isVisibleToUser;
    }

    public boolean hasEnoughBalance() {
        return enoughMoney;
    }
}
