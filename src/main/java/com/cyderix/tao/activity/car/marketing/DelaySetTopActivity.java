/*
 * Lets the user extend how long a car listing stays pinned at the top: it gets a price quote for a
 * number of days, then submits the extension. initData calls loadPayInfo, whose server quote fills
 * the cost cells and stores payInfo and days. The day picker asks for a new quote through
 * onDaySelected. The OK button calls confirmSetTop, but only when a quote is held, the balance is
 * enough and the user confirms. On success the screen posts two EventBus refresh events, returns
 * RESULT_OK and finishes. ucarId, enoughMoney and the car views are fields shared with
 * GeneralizeBaseActivity.
 */
package com.cyderix.tao.activity.car.marketing;

import android.app.Activity;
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
import com.cyderix.tao.entity.EntityGeneralizePayInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetExtendTpypayInfo;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.CustomCellView;
import com.cyderix.tao.widget.DayPickerDialog;

import de.greenrobot.event.EventBus;

public class DelaySetTopActivity extends GeneralizeBaseActivity implements DayPickerDialog.OnDaySelectListener {
    /**
     * Request type for reqGetSetTop; confirmSetTop takes it as a parameter, so the field is read
     * only where the confirm dialog calls it.
     */
    private final int type = 3;
    private String carName;
    private String carPic;
    private String carTitle1;
    private String carTitle2;
    private Button btnOk;
    /**
     * Day count for the first quote only; each successful quote replaces it with the server's
     * days, so it holds the quoted value rather than the picker's.
     */
    private String days = "7";
    /**
     * Last successful quote; it stays null until the first response, and while it is null the OK
     * button and the day picker do nothing.
     */
    private EntityGeneralizePayInfo payInfo;
    private CustomCellView datesCell;
    private CustomCellView startDateCell;
    private CustomCellView daysCell;
    private CustomCellView needPayCell;
    private CustomCellView discountCell;
    private CustomCellView accualPayCell;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_delay_settop);
        setTitleLeft(1012,null);
        setTitleCenter(1031, "延长置顶");
    }

    @Override
    public void initViews() {
        super.initViews();
        // These car views are inherited fields assigned here; initListeners registers a click on
        // carInfoLayout, so that view must already be set when it runs.
        carPicView = (ImageView) findView(R.id.item_tv_business_details_recommend_car_picture);
        carNameView = (TextView) findView(R.id.item_tv_business_details_recommend_car_title);
        carTitle1View = (TextView) findView(R.id.item_tv_business_details_recommend_car_tips);
        carTitle2View = (TextView) findView(R.id.item_tv_business_details_recommend_car_price);
        carInfoLayout = (ViewGroup) findView(R.id.delay_settop_generalize_car_info_layout);
        btnOk = (Button) findView(R.id.delay_settop_btn_ok);
        datesCell = (CustomCellView) findView(R.id.delay_settop_ccv_dates);
        startDateCell = (CustomCellView) findView(R.id.delay_settop_ccv_start_date);
        daysCell = (CustomCellView) findView(R.id.delay_settop_ccv_days);
        needPayCell = (CustomCellView) findView(R.id.delay_settop_ccv_need_pay);
        discountCell = (CustomCellView) findView(R.id.delay_settop_ccv_discount);
        accualPayCell = (CustomCellView) findView(R.id.delay_settop_ccv_accual_pay);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // All three clicks go to onClick below, which dispatches on the view id; the dates, start
        // date and pay cells only display values.
        btnOk.setOnClickListener(this);
        daysCell.setOnClickListener(this);
        carInfoLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Keys match the ones launch writes; a missing or empty extra leaves the layout's default
        // content in place.
        carName = getIntent().getStringExtra("key_car_name");
        carPic = getIntent().getStringExtra("key_car_pic");
        carTitle1 = getIntent().getStringExtra("key_car_title1");
        carTitle2 = getIntent().getStringExtra("key_car_title2");
        if (!TextUtils.isEmpty(carName)) {
            carNameView.setText(carName);
        }
        if (!TextUtils.isEmpty(carPic)) {
            ImageLoader.getInstance().displayImageDefault(carPic, carPicView);
        }
        if (!TextUtils.isEmpty(carTitle1)) {
            carTitle1View.setText(carTitle1);
        }
        if (!TextUtils.isEmpty(carTitle2)) {
            carTitle2View.setText(carTitle2);
        }
        // The first quote uses the default of 7 days.
        loadPayInfo(days, ucarId);
    }

    private void loadPayInfo(String day, String carId) {
        // An empty day count or car id skips the request silently, so the cells stay unfilled and
        // payInfo stays null.
        if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(carId)) {
            ReqManager.getInstance().reqGetExtendTpypayInfo(new HttpClient.Callback<RespGetExtendTpypayInfo>() {
                @Override
                public void onSuccess(RespGetExtendTpypayInfo resp) {
                    if (checkResponse(resp) && resp.getResult() != null) {
                        // enoughMoney gates the OK button, and payInfo later supplies the begin,
                        // end and weekend values for the set-top request.
                        enoughMoney = resp.getResult().isEnoughMoney();
                        payInfo = resp.getResult();
                        days = resp.getResult().getDays();
                        needPayCell.setDesc(resp.getResult().getShouldPay() + "车源币");
                        // The try keeps an exception here from skipping the cell updates that
                        // follow.
                        try {
                            discountCell.setDesc(String.format("%s次(套餐还剩%s次)", resp.getResult().getDeduction(), resp.getResult().getRemainingSum()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        accualPayCell.setDesc(resp.getResult().getRealPay() + "车源币");
                        datesCell.setDesc(resp.getResult().getSetTopDates());
                        startDateCell.setDesc(resp.getResult().getBeginTime());
                        // Shows the server's day count, so a picker choice appears only after its
                        // quote returns.
                        daysCell.setDesc(days);
                    }
                }

                @Override
                public void onFailure(RespGetExtendTpypayInfo resp) {
                    handleFailure(resp);
                }
            }, carId, day);
        }
    }

    @Override
    public void onDaySelected(String days) {
        if (!TextUtils.isEmpty(days)) {
            loadPayInfo(days, ucarId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delay_settop_btn_ok:
                // The balance check runs first, so when enoughMoney is false the confirm dialog is
                // not shown, even if a quote exists.
                if (!enoughMoney) {
                    ToastUtil.show(this, "余额不足!");
                    return;
                }
                if (payInfo != null) {
                    showConfirmDialog(this, "是否确认延长置顶?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads days and payInfo when the dialog is confirmed, so the request
                            // uses the latest successful quote.
                            confirmSetTop(type, days, payInfo.getBeginTime(),payInfo.getEndTime(),payInfo.getWeekEnd());
                        }
                    });
                }
                break;
            case R.id.delay_settop_ccv_days:
                if (payInfo != null) {
                    // The picker starts at the current days and takes its allowed options from the
                    // quote's getSetTopDays.
                    DayPickerDialog dialog = new DayPickerDialog(this, false, null, days, payInfo.getSetTopDays());
                    dialog.setOnDaySelectListener(this);
                    dialog.showDialog();
                }
                break;
            case R.id.delay_settop_generalize_car_info_layout:
                openCarInfo();
                break;
            default:
                break;
        }
    }

    public void confirmSetTop(int type, String extendDay, String beginDate,String endDate,String set_week) {
        showLoading();
        // The response goes to the shared callback field below.
        ReqManager.getInstance().reqGetSetTop(callback, type, ucarId, extendDay, beginDate,endDate,set_week);

    }

    /**
     * On success it notifies the car list and marketing detail screens through EventBus, hands
     * RESULT_OK to the launching activity and closes; a failure is passed to handleFailure and the
     * screen stays open.
     */
    HttpClient.Callback<EntityBase> callback = new HttpClient.Callback<EntityBase>() {
        @Override
        public void onSuccess(EntityBase resp) {
            if (checkResponse(resp)) {
                ToastUtil.show(DelaySetTopActivity.this, "延长成功", R.mipmap.ic_success);
                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                EventBus.getDefault().post(new EntityEvent.EventMarketingDetailRefresh());
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        }

        @Override
        public void onFailure(EntityBase resp) {
            handleFailure(resp);
        }
    };

    /**
     * Starts the screen for a result, and the caller gets req_code back with RESULT_OK after a
     * successful extension. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
     * instance of this screen in the task.
     */
    public static void launch(Activity ctx, String carId, String carName, String carPic, String carTitle1, String carTitle2,int req_code) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(ctx, DelaySetTopActivity.class);
        intent.putExtra("ucar_id_key", carId);
        intent.putExtra("key_car_name", carName);
        intent.putExtra("key_car_pic", carPic);
        intent.putExtra("key_car_title1", carTitle1);
        intent.putExtra("key_car_title2", carTitle2);
        ctx.startActivityForResult(intent,req_code);
    }
}
