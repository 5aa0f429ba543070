/*
 * Form for creating or editing a marketing activity's title, start date, end date and description.
 * A passed-in activity prefills the fields; without one, a new activity is built with dniid "0" on
 * submit. Validation runs title, start and end checks in that order. It stops at the first
 * failure, and only that failure shows a toast. A valid form is sent to the server. On success the
 * screen finishes, a refresh broadcast is sent, and the "finish" button path goes on to car
 * selection with the server's returned activity.
 */
package com.cyderix.tao.activity.tool.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityActivity;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetNewsOperate;
import com.cyderix.tao.util.DateUtils;
import com.cyderix.tao.widget.CustomCellEditView;
import com.cyderix.tao.widget.CustomCellView;
import com.cyderix.tao.widget.DateWheelDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityIntroduce extends BaseActivity implements DateWheelDialog.OnDateChosenListener {

    /**
     * Intent extra key under which start passes the activity entity.
     */
    public final static String INFO_KEY = "act_info_key";
    private CustomCellEditView titleEdit;
    private CustomCellView startTimeView;
    private CustomCellView endTimeView;
    private EditText contentEdit;
    private TextView contentCountText;
    /**
     * Description length cap, enforced both by an input filter and in afterTextChanged, and shown
     * in the "n/196" counter.
     */
    private final int maxContentLength = 196;
    private Button finishButton;
    private EntityActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_introduce);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "活动介绍");
        setTitleRight(1021, "保存");
    }


    @Override
    public void initViews() {
        super.initViews();
        titleEdit = (CustomCellEditView) findView(R.id.act_ccev_title);
        // Matches the 19-character upper bound that checkTitle enforces.
        titleEdit.setMaxLength(19);
        startTimeView = (CustomCellView) findView(R.id.act_ccv_start_time);
        endTimeView = (CustomCellView) findView(R.id.act_ccv_end_time);
        contentEdit = (EditText) findView(R.id.act_et_content);
        InputFilter[] filters = {new InputFilter.LengthFilter(maxContentLength)};
        contentEdit.setFilters(filters);
        contentCountText = (TextView) findView(R.id.act_tv_content_count);
        String preffix = "0";
        // Counter starts at "0/196" before any text is entered or prefilled.
        contentCountText.setText(String.format("%s/%s", preffix, maxContentLength));
        finishButton = (Button) findView(R.id.act_btn_finish);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String currentText = s.toString();
                    // Trims text beyond the cap and moves the cursor to the end. The counter then
                    // shows the trimmed length, for example "196/196".
                    if (currentText.length() > maxContentLength) {
                        currentText = s.toString().substring(0, maxContentLength);
                        contentEdit.setText(currentText);
                        contentEdit.setSelection(currentText.length());
                    }
                    contentCountText.setText(String.format("%s/%s", currentText.length(), maxContentLength));
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Without the extra, activity stays null and submit will create a new one.
        if (getIntent().getSerializableExtra(INFO_KEY) != null) {
            activity = (EntityActivity) getIntent().getSerializableExtra(INFO_KEY);
            titleEdit.setInputContent(activity.getTitle());
            startTimeView.setDesc(activity.getStarttime());
            endTimeView.setDesc(activity.getEndtime());
            contentEdit.setText(activity.getContent());
        }
    }


    @Override
    public void onRightClick() {
        super.onRightClick();
        // The title-bar save only saves and closes. The bottom button's submit(true) continues to
        // car selection.
        submit(false);
    }


    private void submit(final boolean goToCarSelect) {
        if (validateForm()) {
            // A new activity is marked with dniid "0" before it is sent.
            if (activity == null) {
                activity = new EntityActivity();
                activity.setDniid("0");
            }
            activity.setTitle(titleEdit.getInputContent());
            activity.setStarttime(startTimeView.getDesc());
            activity.setEndtime(endTimeView.getDesc());
            activity.setContent(contentEdit.getText().toString());
            showLoading();
            ReqManager.getInstance().reqGetNewsOperate(activity, new HttpClient.Callback<RespGetNewsOperate>() {
                @Override
                public void onSuccess(RespGetNewsOperate response) {
                    dismissProgressDialog();
                    if (response != null && response.getResult() != null) {
                        // The screen finishes before the next screen starts. The broadcast lets
                        // other screens listening for "action.refresh.data" reload.
                        finish();
                        if (goToCarSelect) {
                            SelectCarActivity.start(ActivityIntroduce.this, response.getResult());
                        } else {
                            activity = response.getResult();
                        }
                        sendBroadcast(new Intent("action.refresh.data"));
                    }
                }

                @Override
                public void onFailure(RespGetNewsOperate response) {
                    handleFailure(response);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        hideInputMethod(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_ccv_start_time:
                // Both pickers restrict months and days to the future. Only the start picker
                // includes the current day.
                showDatePicker(startTimeView, false, true, false, true, true);
                break;
            case R.id.act_ccv_end_time:
                showDatePicker(endTimeView, false, true, false, true, false);
                break;
            case R.id.act_btn_finish:
                //提交数据
                submit(true);
                break;
        }
    }


    @Override
    public void onDateSelected(String[] dateSegments, View callerView) {
        if (callerView != null && callerView instanceof CustomCellView) {
            CustomCellView cellView = (CustomCellView) callerView;
            // Only a three-part result is used. Segments ["Y","M","D"] become "Y-M-D" in the
            // tapped cell.
            if (dateSegments != null && dateSegments.length == 3) {
                cellView.setDesc(dateSegments[0] + "-" + dateSegments[1] + "-" + dateSegments[2]);
            }
        }
    }


    private boolean checkTitle() {
        String message = null;
        boolean isSuccess = false;
        if (TextUtils.isEmpty(titleEdit.getInputContent())) {
            message = "请填写活动标题";
        } else {
            // Title must be 5 to 19 characters inclusive. A 4-character title fails with the
            // length message, not the empty message.
            if (titleEdit.getInputContent().length() >= 5 && titleEdit.getInputContent().length() <= 19) {
                isSuccess = true;
            } else {
                message = "活动标题只能5-19个字";
            }
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(this, message);
        }
        return isSuccess;
    }

    private boolean checkStartTime() {
        String message = null;
        boolean isSuccess = false;
        if (TextUtils.isEmpty(startTimeView.getDesc())) {
            message = "请选择活动开始时间";
        } else {
            // The start date must pass DateUtils.isOrderedInclusive against today's date from
            // DateUtils.getNowDate.
            if (!DateUtils.isOrderedInclusive(DateUtils.getNowDate(), startTimeView.getDesc())) {
                message = "活动开始时间选择有误";
            } else {
                isSuccess = true;
            }
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(this, message);
        }
        return isSuccess;
    }

    private boolean checkEndTime() {
        String message = null;
        boolean isSuccess = false;
        if (TextUtils.isEmpty(endTimeView.getDesc())) {
            message = "请选择活动结束时间";
        } else {
            // The end date is checked against the start date with DateUtils.isOrdered, with its
            // flag set to false.
            if (!DateUtils.isOrdered(startTimeView.getDesc(), endTimeView.getDesc(), false)) {
                message = "活动结束时间选择有误";
            } else {
                isSuccess = true;
            }
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(this, message);
        }
        return isSuccess;
    }


    private boolean validateForm() {
        // && short-circuits, so later checks and their toasts are skipped once one check fails.
        return checkTitle() && checkStartTime() && checkEndTime();
    }


    private void showDatePicker(View callerView, boolean onlyPastMonths, boolean onlyFutureMonths, boolean onlyPastDays,
                                boolean onlyFutureDays, boolean includeCurrentDay) {
        hideInputMethod(callerView);
        // Offers this year through 30 years ahead, 31 entries in all.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> yearList = new ArrayList<>();
        for (int i = thisYear; i <= thisYear + 30; i++) {
            yearList.add("" + i);
        }
        DateWheelDialog dialog = new DateWheelDialog(this);
        dialog.setListener(this, callerView);
        dialog.setOnlyPastMonths(onlyPastMonths);
        dialog.setOnlyFutureMonths(onlyFutureMonths);
        dialog.setOnlyPastDays(onlyPastDays);
        dialog.setOnlyFutureDays(onlyFutureDays);
        dialog.setIncludeCurrentDay(includeCurrentDay);
        dialog.show(callerView, yearList);
    }


    /**
     * Passes the activity even when it is null. initData checks the extra before reading it.
     */
    public static void start(Context context, EntityActivity activity) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(context, ActivityIntroduce.class);
        i.putExtra(INFO_KEY, activity);
        context.startActivity(i);
    }

}
