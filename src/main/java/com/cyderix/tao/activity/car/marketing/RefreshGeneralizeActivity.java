/*
 * Quotes and submits a refresh plan for a car listing, which is either a number of days with daily
 * refresh times or a one-off immediate refresh. The inherited generalizeType picks the mode. A new
 * plan uses request type 2. An existing reservation (6990) starts with a type 4 quote; it can be
 * cancelled, or turned into an extension that is quoted and submitted as type 3. Each quote goes
 * from loadRefreshPayInfo to RefreshPayCallback, which stores deduction and realPay and fills the
 * cells. confirmRefresh checks the balance and the quote, asks for confirmation and calls
 * submitRefresh. After a successful submit or cancel, the screen may rewrite the ucar_gen_type_key
 * extra, reruns initData and posts EventBus refresh events.
 */
package com.cyderix.tao.activity.car.marketing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityGeneralizeCarInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetRefreshPayInfo;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.CustomCellView;
import com.cyderix.tao.widget.DayPickerDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RefreshGeneralizeActivity extends GeneralizeBaseActivity implements DayPickerDialog.OnDaySelectListener{
    /**
     * Extra key for the refresh-time list sent to RefreshTimeSelectActivity and read back from its
     * result.
     */
    public static final String TIME_LIST_KEY = "time_list";
    public static final String REQ_CODE_KEY = "req_code";
    /**
     * Request code for the time picker, matched in onActivityResult.
     */
    public static final int REQ_TIME_SELECT = 1001;

    private final int type = 3;
    private Button btnGeneralize;
    private Button btnCancel;
    private TextView refreshText;
    private CustomCellView daysCell;
    private CustomCellView timeCell;
    private CustomCellView dateCell;
    private CustomCellView countCell;
    private CustomCellView needPayCell;
    private CustomCellView discountCell;
    private CustomCellView accualPayCell;

    /**
     * Day count for the plan. In reservation mode initData clears it, and each quote then sets it
     * from the reserve days.
     */
    private String days = "7";
    /**
     * Selected daily refresh times, joined with commas for requests; every run of initData resets
     * the list to a single 10:00 entry.
     */
    private List<String> timeList;
    /**
     * deduction and realPay come from the last plan quote (any type but 1), and confirmRefresh
     * shows and checks them for types 2 and 3.
     */
    private String deduction;
    private String realPay;
    /** The type last submitted: 1 refreshes once and leaves the car's plan as it was. */
    private int submittedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_refresh_generalize);
        setTitleLeft(1012,(String) null);
        setTitleCenter(1031, "刷新推广");
    }

    @Override
    public void initViews() {
        super.initViews();
        carPicView = (ImageView) findView(R.id.item_tv_business_details_recommend_car_picture);
        carNameView = (TextView) findView(R.id.item_tv_business_details_recommend_car_title);
        carTitle1View = (TextView) findView(R.id.item_tv_business_details_recommend_car_tips);
        carTitle2View = (TextView) findView(R.id.item_tv_business_details_recommend_car_price);
        carInfoLayout = (ViewGroup) findView(R.id.refresh_generalize_car_info_layout);

        refreshText = (TextView) findView(R.id.refresh_generalize_tv_refresh);
        daysCell = (CustomCellView) findView(R.id.refresh_generalize_ccv_days);
        timeCell = (CustomCellView) findView(R.id.refresh_generalize_ccv_time);
        dateCell = (CustomCellView) findView(R.id.refresh_generalize_ccv_date);
        countCell = (CustomCellView) findView(R.id.refresh_generalize_ccv_count);
        needPayCell = (CustomCellView) findView(R.id.refresh_generalize_ccv_need_pay);
        discountCell = (CustomCellView) findView(R.id.refresh_generalize_ccv_discount);
        accualPayCell = (CustomCellView) findView(R.id.refresh_generalize_ccv_accual_pay);
        btnGeneralize = (Button) findView(R.id.refresh_generalize_btn_generalize);
        btnCancel = (Button) findView(R.id.refresh_generalize_btn_cancel);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        btnGeneralize.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        carInfoLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        int requestType;
        // setOnClickListener makes a view clickable, so the listeners are set before setClickable
        // below; in the other order the false setting would be undone. Each rerun of initData sets
        // them again.
        daysCell.setOnClickListener(this);
        timeCell.setOnClickListener(this);
        // mode 6990: an existing reservation that can be extended or cancelled
        if (generalizeType == 6990) {
            // With days empty, the type 4 quote sends no day count, and its reserve days then fill
            // the cell.
            days = "";
            btnGeneralize.setText("延长预约");
            btnCancel.setVisibility(View.VISIBLE);
            // Reservation mode locks both pickers until the user starts an extension.
            timeCell.setClickable(false);
            daysCell.setClickable(false);
            requestType = 4;
        } else {
            btnGeneralize.setText("立即推广");
            btnCancel.setVisibility(View.GONE);
            timeCell.setClickable(true);
            daysCell.setClickable(true);
            requestType = 2;
        }
        // While days is empty, the cell shows only the unit until the quote returns.
        daysCell.setDesc(days + "天");
        timeList = new ArrayList<String>();
        timeList.add("10:00");
        // The cell shows the first time, and its description is what reservation-mode quotes send
        // as times.
        timeCell.setTimes(timeList.get(0), 24);
        loadRefreshPayInfo(requestType, days, timeCell.getDesc());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.refresh_generalize_tv_refresh:
                // A one-off refresh: type 1 with no days or times. RefreshPayCallback sends its
                // quote straight to confirmRefresh instead of filling the cells.
                loadRefreshPayInfo(1, "", "");
                break;
            case R.id.refresh_generalize_ccv_days:
                // onDaySelected below handles the chosen value.
                DayPickerDialog dayPickerDialog = new DayPickerDialog(this,false,null,days,"0");
                dayPickerDialog.setOnDaySelectListener(this);
                dayPickerDialog.showDialog();
                break;
            case R.id.refresh_generalize_ccv_time:
                openTimeSelect(REQ_TIME_SELECT, timeList);
                break;
            case R.id.refresh_generalize_btn_cancel:
                showConfirmDialog(this, "是否取消预约?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        // On success cancelCallback rewrites the mode extra and rebuilds the
                        // screen.
                        ReqManager.getInstance().reqGetCancelAd(cancelCallback,ucarId,3);
                    }
                });
                break;
            case R.id.refresh_generalize_car_info_layout:
                openCarInfo();
                break;
            case R.id.refresh_generalize_btn_generalize:
                // In reservation mode the button takes two taps. The first hides cancel, relabels
                // the button, unlocks the days picker and quotes a type 3 extension. The second
                // submits that extension with the quote's figures.
                if (generalizeType == 6990) {
                    if (btnCancel.getVisibility() == View.VISIBLE) {
                        btnCancel.setVisibility(View.GONE);
                        btnGeneralize.setText("确认延长");
                        loadRefreshPayInfo(3,days,timeCell.getDesc());
                        daysCell.setClickable(true);
                    } else {
                        confirmRefresh(3, deduction, realPay, days, timeCell.getDesc());
                    }
                } else {
                    // New plans send all selected times joined by commas, e.g. [10:00, 18:00]
                    // becomes "10:00,18:00".
                    confirmRefresh(2, deduction, realPay, days, joinTimes(timeList));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the times unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_TIME_SELECT:
                    timeList = data.getStringArrayListExtra(TIME_LIST_KEY);
                    String times = joinTimes(timeList);
                    timeCell.setTimes(times, 24);
                    // Quotes a type 2 plan, which matches new-plan mode, where the time cell is
                    // clickable.
                    loadRefreshPayInfo(2, days, times);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDaySelected(String dayStr) {
        // Updates days at once; in reservation mode the quote that follows overwrites it with the
        // server's reserve days.
        days = dayStr;
        daysCell.setDesc(days+"天");
        // Reservation mode quotes an extension with the displayed time; a new plan sends all
        // selected times.
        loadRefreshPayInfo(generalizeType == 6990 ? 3 : 2, days, generalizeType == 6990 ? timeCell.getDesc() : joinTimes(timeList));
    }

    /**
     * After a successful cancel it sets the mode extra to 6991 before rerunning initData, which
     * resets days, times and the cells, then notifies the other screens.
     */
    HttpClient.Callback<EntityBase> cancelCallback = new HttpClient.Callback<EntityBase>() {
        @Override
        public void onSuccess(EntityBase resp) {
            if (checkResponse(resp)) {
                ToastUtil.show(RefreshGeneralizeActivity.this,"取消预约成功");
                getIntent().putExtra("ucar_gen_type_key", 6991);
                initData();
                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                EventBus.getDefault().post(new EntityEvent.EventMarketingDetailRefresh());
            }
        }

        @Override
        public void onFailure(EntityBase resp) {
            handleFailure(resp);
        }
    };


    /**
     * 加载支付信息
     */
    public void loadRefreshPayInfo(int type, String reservedDays, String reservedTimes) {
        showLoading();
        // Each request gets its own callback holding its type, so every response is handled by the
        // type it was requested with, even when several are in flight.
        ReqManager.getInstance().reqGetRefreshPayinfo(ucarId, type, reservedDays, reservedTimes, new RefreshPayCallback(type));
    }

    private class RefreshPayCallback implements HttpClient.Callback<RespGetRefreshPayInfo> {
        private int requestType;

        public RefreshPayCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onSuccess(RespGetRefreshPayInfo resp) {
            if (checkResponse(resp) && resp.getResult() != null) {
                // A type 1 quote must not change the balance flag that plan quotes set. The flag
                // takes the response's value only long enough for confirmRefresh to check it, then
                // gets its old value back.
                boolean planEnoughMoney = enoughMoney;
                enoughMoney = resp.getResult().isEnoughMoney();
                if (requestType == 1) {
                    // The one-off refresh skips the cells and goes straight to the confirm dialog
                    // with this quote's figures and empty days and times.
                    confirmRefresh(requestType,resp.getResult().getDeduction(),resp.getResult().getRealPay(),"","");
                    enoughMoney = planEnoughMoney;
                } else {
                    deduction = resp.getResult().getDeduction();
                    realPay = resp.getResult().getRealPay();
                    dateCell.setDesc(resp.getResult().getValidDate());
                    countCell.setDesc(resp.getResult().getRefreshCount());
                    needPayCell.setDesc(resp.getResult().getShouldPay() + "车源币");
                    try{
                        // An empty, negative or non-numeric remaining count leaves out the package
                        // remainder, and a parse error is caught so the actual pay cell is still
                        // set. E.g. deduction "1" with remaining "5" shows both numbers, while
                        // remaining "-1" shows only "1次".
                        if (!TextUtils.isEmpty(resp.getResult().getRemainingSum()) && Integer.parseInt(resp.getResult().getRemainingSum()) >= 0) {
                            discountCell.setDesc(String.format("%s次(套餐还剩%s次)", resp.getResult().getDeduction(), resp.getResult().getRemainingSum()));
                        } else {
                            discountCell.setDesc(String.format("%s次", resp.getResult().getDeduction()));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    accualPayCell.setDesc(realPay + "车源币");
                }

                // In reservation mode a plan quote's days and refresh times overwrite the local
                // ones, including any the user just picked.
                if (requestType != 1 && generalizeType == 6990) {
                    days = resp.getResult().getReserveDays();
                    daysCell.setDesc(days + "天");
                    timeCell.setTimes(resp.getResult().getRefreshtime(), 24);
                }

                // Car details from any quote, type 1 included, replace the ones shown.
                EntityGeneralizeCarInfo carInfo = resp.getResult().getCarinfo();
                if (carInfo != null) {
                    carNameView.setText(carInfo.getCarname());
                    carTitle1View.setText(carInfo.getCartitle1());
                    carTitle2View.setText(carInfo.getCartitle2());
                    ImageLoader.getInstance().displayImageDefault(carInfo.getCarpic(), carPicView);
                }
            }
        }

        @Override
        public void onFailure(RespGetRefreshPayInfo resp) {
            handleFailure(resp);
        }
    }

    /**
     * 确定提交刷新推广
     */
    private void submitRefresh(int type, String days, String times) {
        showLoading();
        // Saved so refreshCallback can tell a one-off refresh from a plan when the response
        // arrives.
        submittedType = type;
        ReqManager.getInstance().reqGetSetRefresh(ucarId, type, days, times, refreshCallback);
    }

    HttpClient.Callback<EntityBase> refreshCallback = new HttpClient.Callback<EntityBase>() {
        @Override
        public void onSuccess(EntityBase resp) {
            if (checkResponse(resp)) {
                ToastUtil.show(RefreshGeneralizeActivity.this, "您的新方案已经执行");
                // A submitted plan (type 2 or 3) marks the screen as a reservation; a one-off
                // refresh leaves the mode as it was.
                if (submittedType != 1) {
                    getIntent().putExtra("ucar_gen_type_key", 6990);
                }
                initData();
                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                EventBus.getDefault().post(new EntityEvent.EventMarketingDetailRefresh());
            }
        }

        @Override
        public void onFailure(EntityBase resp) {
            handleFailure(resp);
        }
    };
    /**
     * Returns "" for a null or empty list; otherwise it joins the entries with commas and trims
     * the trailing one, so ["10:00","18:00"] gives "10:00,18:00".
     */
    public String joinTimes(List<String> timeList) {
        if (timeList != null) {
            StringBuffer sb = new StringBuffer();
            for (String date : timeList) {
                sb.append(date);
                sb.append(",");
            }
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 1);
            }
        }
        return "";
    }

    /**
     * Starts the screen without a result; a null bundle gives an intent with no extras.
     */
    public static void launch(Context ctx,Bundle bundle){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(ctx,RefreshGeneralizeActivity.class);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        ctx.startActivity(intent);
    }

    public void openTimeSelect(int reqCode, List<String> timeList) {
        Intent intent = new Intent(this, RefreshTimeSelectActivity.class);
        intent.putExtra(REQ_CODE_KEY, reqCode);
        if (timeList != null) {
            // Passes the current selection so the picker can start from it.
            intent.putStringArrayListExtra(TIME_LIST_KEY, (ArrayList) timeList);
        }
        startActivityForResult(intent, reqCode);
    }

    /**
     * Every submit passes through here; both failed checks show a toast and return without opening
     * the dialog.
     */
    private void confirmRefresh(final int type, final String deduction, final String realPay, final String days, final String times) {
        if (!enoughMoney) {
            ToastUtil.show(this, "余额不足!");
            return;
        }
        if (TextUtils.isEmpty(deduction) || TextUtils.isEmpty(realPay)) {
            ToastUtil.show(this, "数据有误");
            return;
        }
        showConfirmDialog(this, "您确定执行该方案吗?\n折扣: "+deduction+"次\n实付: "+realPay+"车源币", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // days and times are the values captured when the dialog opened, not the fields at
                // the time of the tap.
                submitRefresh(type, days, times);
            }
        }, null);
    }
}
