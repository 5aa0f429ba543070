/*
 * Shows one maintenance query result. The record comes either from the intent or, when only a VIN
 * is given, from the server. refreshView turns the record's flags into which sections and buttons
 * appear and how they look. The main button opens the report when one exists and otherwise offers
 * deletion. The linked-car text opens the car unless the report is unshown, and the show button
 * either goes to choosing a car or cancels the showing. Delete and cancel post an EventKeepFit
 * with type 1001 or 1003; when this screen receives such an event it reloads its detail by the
 * record's VIN.
 */
package com.cyderix.tao.activity.tool.keepfit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityKeepFitRecord;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespKeepFitDetail;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 查询结果页面
 */
public class KeepFitRecordResultActivity extends BaseActivity {
    /**
     * Public key so other screens can open a result by VIN; the record extra is reachable only
     * through startWithRecord.
     */
    public static final String EXTRA_VIN = "keep_fit_vin";
    private static final String EXTRA_RESULT = "keep_fit_result";

    // 查询结果页面控件
    private TextView tvBrand, tvVin, tvTime, tvResult, tvPayment, tvReport, tvLinkCar, tvShowCar;
    private View divider;
    private Button btnOperate, btnShowReport;
    private ViewGroup layoutReport, layoutLinkCar;

    /**
     * The record being shown. Every click path checks it for null because it stays unset while
     * loadDetail is still pending or after a failed load.
     */
    private EntityKeepFitRecord keepFitRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_keepfit_record_result);
        setTitleLeft(1012, null);
        setTitleCenter(1031, "维保查询结果");
    }

    @Override
    public void initViews() {
        super.initViews();
        tvBrand = (TextView) findView(R.id.keep_fit_record_result_tv_brand);
        tvVin = (TextView) findView(R.id.keep_fit_record_result_tv_vin);
        tvTime = (TextView) findView(R.id.keep_fit_record_result_tv_time);
        tvResult = (TextView) findView(R.id.keep_fit_record_result_tv_result);
        tvPayment = (TextView) findView(R.id.keep_fit_record_result_tv_payment);
        layoutReport = (ViewGroup) findView(R.id.keep_fit_record_result_layout_report);
        tvReport = (TextView) findView(R.id.keep_fit_record_result_tv_report);
        btnOperate = (Button) findView(R.id.keep_fit_record_result_btn_result_ope);
        divider = findView(R.id.keep_fit_record_result_tv_divide);
        layoutLinkCar = (ViewGroup) findView(R.id.keep_fit_record_result_layout_link_car);
        tvLinkCar = (TextView) findView(R.id.keep_fit_record_result_tv_link_car);
        tvShowCar = (TextView) findView(R.id.keep_fit_record_result_tv_show_car);
        btnShowReport = (Button) findView(R.id.keep_fit_record_result_btn_show_report);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        btnOperate.setOnClickListener(this);
        btnShowReport.setOnClickListener(this);
        tvShowCar.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        keepFitRecord = (EntityKeepFitRecord) getIntent().getSerializableExtra(EXTRA_RESULT);
        String vin = getIntent().getStringExtra(EXTRA_VIN);
        // A passed record takes precedence over the VIN; with neither, the views stay blank.
        if (keepFitRecord != null) {
            refreshView();
        } else if (!TextUtils.isEmpty(vin)) {
            loadDetail(vin);
        }
    }

    /**
     * 加载维保详情
     */
    private void loadDetail(String vin) {
        if (TextUtils.isEmpty(vin))
            return;

        showLoading();
        ReqManager.getInstance().reqWBDetail(new HttpClient.Callback<RespKeepFitDetail>() {
            @Override
            public void onSuccess(RespKeepFitDetail t) {
                if (checkResponse(t) && t.getResult() != null) {
                    // The fetched record replaces the current one, so later clicks and events use
                    // the server's copy.
                    keepFitRecord = t.getResult();
                    refreshView();
                }
            }

            @Override
            public void onFailure(RespKeepFitDetail t) {
                handleFailure(t);
            }
        }, vin);
    }

    /**
     * 刷新页面
     */
    private void refreshView() {
        if (keepFitRecord != null) {
            tvBrand.setText(keepFitRecord.getBrandname());
            tvVin.setText(keepFitRecord.getVincode());
            tvTime.setText(keepFitRecord.getStartdate());
            tvResult.setText(keepFitRecord.getStatusDesc());

            String type = "";
            // Same 1/2 mapping as the lookup screen; any other type shows only the count.
            if (keepFitRecord.getWbtype() == 1) {
                type = "车源币";
            } else if (keepFitRecord.getWbtype() == 2) {
                type = "次查询";
            }
            // While the query is still searching, the amount is marked frozen. For example, a
            // count of 10 with type 1 renders a highlighted 10 followed by 车源币(冻结).
            String type2 = type + (keepFitRecord.hasSearching() ? "(冻结)" : "");
            tvPayment.setText(Html.fromHtml("<font color='#ff9933'>" + keepFitRecord.getWbcount() + "</font> " + type2));

            boolean hasReport = keepFitRecord.hasReport();
            // The report section appears only when there is no report; its text tells a pending
            // query apart from one that finished without a report.
            layoutReport.setVisibility(hasReport ? View.GONE : View.VISIBLE);
            tvReport.setText(keepFitRecord.hasSearching() ? "暂无报告" : "无报告");

            // The button is hidden while searching. Once the query has finished it becomes either
            // a blue view-report button or a grey delete-record button.
            btnOperate.setVisibility(keepFitRecord.hasSearching() ? View.GONE : View.VISIBLE);
            if (hasReport) {
                btnOperate.setBackgroundResource(R.drawable.rounded_rectangle_blue_bg);
                btnOperate.setTextColor(getResources().getColor(R.color.white));
                btnOperate.setText("查看报告");
            } else {
                btnOperate.setBackgroundResource(R.drawable.rounded_rectangle_gray_line_white_bg);
                btnOperate.setTextColor(getResources().getColor(R.color.gray_1));
                btnOperate.setText("删除此查询记录");
            }

            // The link-car row and its divider appear together, and only when the record is linked
            // to a car.
            boolean hasLinkCar = keepFitRecord.hasLink();
            divider.setVisibility(hasLinkCar ? View.VISIBLE : View.GONE);
            layoutLinkCar.setVisibility(hasLinkCar ? View.VISIBLE : View.GONE);
            tvLinkCar.setText(String.format("%s辆", keepFitRecord.getCarcount()));
            // If neither the unshown nor the shown flag is set, these views keep whatever text and
            // style they had before.
            if (keepFitRecord.hasUnShow()) {
                tvShowCar.setText("暂未展示");
                tvShowCar.setTextColor(getResources().getColor(R.color.gray_1));
                btnShowReport.setBackgroundResource(R.drawable.rounded_rectangle_blue_line_white_bg);
                btnShowReport.setTextColor(getResources().getColor(R.color.blue_2));
                btnShowReport.setText("去展示维保报告");
            } else if (keepFitRecord.hasShow()) {
                tvShowCar.setText(keepFitRecord.getCarname());
                tvShowCar.setTextColor(getResources().getColor(R.color.blue_2));
                btnShowReport.setBackgroundResource(R.drawable.rounded_rectangle_gray_line_white_bg);
                btnShowReport.setTextColor(getResources().getColor(R.color.gray_1));
                btnShowReport.setText("取消展示维保报告");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.keep_fit_record_result_btn_result_ope:
                if (keepFitRecord == null)
                    return;

                if (keepFitRecord.hasReport()) {
                    KeepFitReportActivity.start(this, keepFitRecord.getReporturl());
                } else {
                    if (keepFitRecord != null) {
                        showConfirmDialog(this, "您确定删除此条查询记录吗?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ReqManager.getInstance().reqWBDelete(new HttpClient.Callback<EntityBase>() {
                                    @Override
                                    public void onSuccess(EntityBase t) {
                                        if (checkResponse(t)) {
                                            // Event 1001 lets the history list drop this row; the
                                            // screen then closes.
                                            EventBus.getDefault().post(new EntityEvent.EventKeepFit(1001, keepFitRecord));
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(EntityBase t) {
                                        handleFailure(t);
                                    }
                                }, keepFitRecord.getId());
                            }
                        });
                    }
                }
                break;
            case R.id.keep_fit_record_result_tv_show_car:
                if (keepFitRecord == null) {
                    return;
                }
                // The linked car is opened only when the report is not in the unshown state.
                if (!keepFitRecord.hasUnShow()) {
                    CarDetailActivity.openCarDetail(this, keepFitRecord.getUcarid());
                }
                break;
            case R.id.keep_fit_record_result_btn_show_report:
                if (keepFitRecord == null) {
                    return;
                }
                // 去展示维保报告
                if (keepFitRecord.hasUnShow()) {
                    // Unshown report: go to choosing a car to show it on, passing the whole
                    // record.
                    KeepFitSelectCarActivity.start(this, keepFitRecord);
                } else if (keepFitRecord.hasShow()) {
                    if (keepFitRecord != null) {
                        showConfirmDialog(this, "您确定取消展示维保报告吗?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ReqManager.getInstance().reqCancelWBShow(new HttpClient.Callback<EntityBase>() {
                                    @Override
                                    public void onSuccess(EntityBase t) {
                                        if (checkResponse(t)) {
                                            // Event 1003 marks the row unshown in the history
                                            // list, and this screen's updateView reloads the
                                            // detail when it receives it.
                                            EventBus.getDefault().post(new EntityEvent.EventKeepFit(1003, keepFitRecord));
                                        }
                                    }

                                    @Override
                                    public void onFailure(EntityBase t) {
                                        handleFailure(t);
                                    }
                                }, keepFitRecord.getId());
                            }
                        });
                    }
                }
                break;
        }
    }


    public static void startWithRecord(Context c, EntityKeepFitRecord record) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(c, KeepFitRecordResultActivity.class);
        intent.putExtra(EXTRA_RESULT, record);
        c.startActivity(intent);
    }

    public static void startWithVin(Context c, String vin) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(c, KeepFitRecordResultActivity.class);
        intent.putExtra(EXTRA_VIN, vin);
        c.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateView(EntityEvent.EventKeepFit event) {
        if (event == null) return;
        EntityKeepFitRecord keepFit = event.getKeepFit();
        if (keepFit != null) {
            // Any event type triggers a full reload by VIN rather than patching the local record.
            loadDetail(keepFit.getVincode());
        }
    }
}
