/*
 * Schedules a refresh for a batch of selected cars. The car list comes from the launching intent
 * and is joined into one comma-separated id string. That string, the chosen number of days and the
 * refresh times are sent to the server for pricing. Changing the days (dialog callback), the times
 * (picker result 1001) or the car list (result 6990) requests the pricing again. Each successful
 * pricing response overwrites enoughMoney, deduction and realPay, which the submit button reads.
 * Submitting shows a confirmation dialog first and only then sends the set-refresh request with
 * the stored ids.
 */
package com.cyderix.tao.activity.car.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.activity.car.marketing.RefreshTimeSelectActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityBatchItem;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityOnSaleCarInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetRefreshPayInfo;
import com.cyderix.tao.widget.CustomCellView;
import com.cyderix.tao.widget.DayPickerDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BatchOrderRefreshActivity extends BaseActivity implements DayPickerDialog.OnDaySelectListener {


    /**
     * Intent extra key under which start() stores the car list and initData() reads it back. Both
     * sides use this constant, so the two always match.
     */
    public static final String EXTRA_SELECTED_CAR_LIST = "selecetd_car_info_list";

    private CustomCellView tipsView;
    private CustomCellView daysView;
    private CustomCellView timeView;
    private CustomCellView dateView;
    private CustomCellView countView;
    private CustomCellView needPayView;
    private CustomCellView discountView;
    private CustomCellView actualPayView;
    private Button generalizeButton;

    /**
     * Validity period in days, kept as a string because it is sent as-is in both requests and
     * shown with a 天 suffix. It starts at seven until the day picker reports a choice.
     */
    private String days = "7";
    /**
     * Refresh type sent with every pricing request and passed to the selected-car list screen.
     * Nothing in this class changes it. The final submit passes EntityBatchItem.TYPE_ORDER_REFRESH
     * instead of this field.
     */
    private int refreshType = 2;
    /**
     * Comma-joined car ids, rebuilt whenever selectedCars is replaced. Both the pricing and the
     * submit request read it.
     */
    private String carIds;

    /**
     * Chosen refresh times. The list starts with one default entry and is replaced wholesale by
     * the picker result, which may be null. joinTimes turns null into an empty string.
     */
    private List<String> timeList;

    private List<EntityOnSaleCarInfo> selectedCars;

    /**
     * Pricing state, filled only by OrderPayInfoCallback. Until the first successful response
     * enoughMoney is false, so the submit button only shows the balance toast.
     */
    private boolean enoughMoney;
    private String deduction;
    private String realPay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_batch_order_refresh);
        setTitleCenter(1031, "批量预约刷新");
        setTitleLeft(1012, (String) null);
    }

    @Override
    public void initViews() {
        super.initViews();
        tipsView = (CustomCellView) findView(R.id.batch_order_refresh_ccv_tips);
        daysView = (CustomCellView) findView(R.id.batch_order_refresh_ccv_days);
        timeView = (CustomCellView) findView(R.id.batch_order_refresh_ccv_time);
        dateView = (CustomCellView) findView(R.id.batch_order_refresh_ccv_date);
        countView = (CustomCellView) findView(R.id.batch_order_refresh_ccv_count);
        needPayView = (CustomCellView) findView(R.id.batch_order_refresh_ccv_need_pay);
        discountView = (CustomCellView) findView(R.id.batch_order_refresh_ccv_discount);
        actualPayView = (CustomCellView) findView(R.id.batch_order_refresh_ccv_accual_pay);
        generalizeButton = (Button) findView(R.id.batch_order_refresh_btn_generalize);
    }

    @Override
    public void initData() {
        super.initData();
        // The extra is null when the launcher sent no list. joinCarIds then yields an empty string
        // and the title falls back to a count of 0.
        selectedCars = (List<EntityOnSaleCarInfo>) getIntent().getSerializableExtra(EXTRA_SELECTED_CAR_LIST);
        carIds = joinCarIds(selectedCars);

        String title = "";
        if(selectedCars != null){
            title = String.format("您正为<font color='#FF9933'>%s</font>辆车进行预约刷新", String.valueOf(selectedCars.size()));
        }else{
            title = String.format("您正为%s辆车进行预约刷新", "0");
        }
        tipsView.setTitle(title);

        generalizeButton.setText("立即推广");

        timeView.setClickable(true);
        daysView.setClickable(true);

        daysView.setDesc(days +"天");


        timeList = new ArrayList<String>();
        timeList.add("10:00");
        // Shows the single default time in the time cell. Only this first call reads the cell's
        // text back (below); later pricing calls join timeList instead.
        timeView.setTimes(timeList.get(0), 24);

        // The first pricing request uses whatever text timeView now holds, rather than
        // joinTimes(timeList).
        loadPayInfo(refreshType,days,timeView.getDesc());
    }


    /**
     * Appends each car's id followed by a comma, then strips the last character. For example, ids
     * 12 and 34 give "12,34," and then "12,34". A null or empty list leaves the buffer empty and
     * returns "".
     */
    private String joinCarIds(List<EntityOnSaleCarInfo> list){
        StringBuffer sb = new StringBuffer();
        if(list != null){
            for(int i=0;i<list.size();i++){
                sb.append(list.get(i).getUcarid());
                sb.append(",");
            }
        }
        String result = "";
        if(!TextUtils.isEmpty(sb.toString()) && sb.length() > 1){
            result = sb.substring(0, sb.length() - 1);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.batch_order_refresh_ccv_tips:
                // Opens the selected-car list with request code 6990. The edited list comes back
                // in onActivityResult and replaces selectedCars.
                BatchSelectedCarListActivity.startBatchActivity(BatchOrderRefreshActivity.this,refreshType,selectedCars,6990);
                break;
            case R.id.batch_order_refresh_ccv_days:
                //更改天数
                DayPickerDialog dialog = new DayPickerDialog(this,false,null,days,"0");
                // This activity is the listener, so the chosen value arrives in onDaySelected.
                // That method stores it and reloads the pricing.
                dialog.setOnDaySelectListener(this);
                dialog.showDialog();
                break;
            case R.id.batch_order_refresh_ccv_time:
                showTimePicker(1001, timeList);
                break;
            case R.id.batch_order_refresh_btn_generalize:
                // The decision uses the result of the last completed pricing request. A request
                // still in flight does not block the button.
                if(enoughMoney){
                    confirmRefresh(EntityBatchItem.TYPE_ORDER_REFRESH,deduction, realPay, days, joinTimes(timeList));
                }else{
                    ToastUtil.show(this,"余额不足!");
                }
                break;
            default:break;
        }
    }

    /**
     * Sends the request code both as the "req_code" extra and as the result request code. The list
     * is passed as an ArrayList extra, so the cast needs an ArrayList. Every timeList value
     * assigned in this class is one.
     */
    public void showTimePicker(int requestCode, List<String> selectedTimes){
        Intent intent = new Intent(this, RefreshTimeSelectActivity.class);
        intent.putExtra("req_code", requestCode);
        if(selectedTimes != null){
            intent.putStringArrayListExtra("time_list", (ArrayList<String>) selectedTimes);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        tipsView.setOnClickListener(this);
        daysView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        generalizeButton.setOnClickListener(this);
    }

    /**
     * Joins the times with commas and drops the trailing one. For example, 10:00 and 14:00 give
     * "10:00,14:00". Both a null and an empty list give "".
     */
    public String joinTimes(List<String> list){
        if(list != null) {
            StringBuffer sb = new StringBuffer();
            for (String item : list) {
                sb.append(item);
                sb.append(",");
            }
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 1);
            }
        }
        return "";
    }

    /**
     * The car ids come from the carIds field, not a parameter, so the ids of the latest selection
     * are submitted.
     */
    private void submitRefresh(int refreshType,String days,String times){
        showLoading();
        ReqManager.getInstance().reqGetSetRefresh(carIds,
                refreshType,
                days,
                times,refreshCallback);
    }

    HttpClient.Callback<EntityBase> refreshCallback = new HttpClient.Callback<EntityBase>() {
        @Override
        public void onSuccess(EntityBase entityBase) {
            // Both events are posted so other screens reload their car lists and counts; the
            // result dialog's button then calls onRightClick on success and on failure alike.
            if (checkResponse(entityBase)) {
                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                EventBus.getDefault().post(new EntityEvent.EventBatchRefresh());
                String content = String.format("<B><big><font color ='#000000'>您已成功批量操作</font><font color='#FF9933'>%s</font><font color ='#000000'>辆车源</font></big></B>\n我们将尽快为您逐步完成本操作",
                        selectedCars != null ? String.valueOf(selectedCars.size()) : "0");
                showDialog(content, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRightClick();
                    }
                });
            }else{
                showDialog("<font color ='#000000'><B><big>您的批量操作失败?</big></B></font>\n请稍后重试", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRightClick();
                    }
                });
            }
        }

        @Override
        public void onFailure(EntityBase entityBase) {
            handleFailure(entityBase);
        }
    };

    /**
     * The deduction and realPay values are only checked for being non-empty; the dialog does not
     * display them. submitRefresh runs only from the positive button, with postion used as the
     * refresh type. No action is set for the other button.
     */
    private void confirmRefresh(final int postion, final String deduction, final  String realPay, final String days, final String times) {
        if(!TextUtils.isEmpty(deduction) && !TextUtils.isEmpty(realPay)){
            showConfirmDialog(this,
                    "<font color ='#000000'><B><big>您确定执行该方案吗?</font></B></big>",
                    "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRefresh(postion,days,times);
                }
            }, null);
        }else{
            ToastUtil.show(this,"数据有误");
        }

    }

    /**
     * Each call sends a fresh request with a new callback instance. Whichever response arrives
     * last decides the stored pricing state.
     */
    public void loadPayInfo(int refreshType,String validDays,String refreshTime){
        showLoading();
        ReqManager.getInstance().reqGetRefreshPayinfo(carIds,refreshType,validDays,refreshTime,new OrderPayInfoCallback());
    }

    private class OrderPayInfoCallback implements HttpClient.Callback<RespGetRefreshPayInfo>{
        @Override
        public void onSuccess(RespGetRefreshPayInfo respGetRefreshPayInfo) {
            // A rejected response or a missing result leaves the previously stored pricing and the
            // displayed cells unchanged.
            if(checkResponse(respGetRefreshPayInfo) && respGetRefreshPayInfo.getResult()!= null){

                enoughMoney = respGetRefreshPayInfo.getResult().isEnoughMoney();
                deduction = respGetRefreshPayInfo.getResult().getDeduction();
                realPay = respGetRefreshPayInfo.getResult().getRealPay();



                    dateView.setDesc(respGetRefreshPayInfo.getResult().getValidDate());
                    countView.setDesc(respGetRefreshPayInfo.getResult().getRefreshCount());
                    needPayView.setDesc(respGetRefreshPayInfo.getResult().getShouldPay() + "车源币");


                  // Integer.parseInt throws on a non-numeric remaining count. The catch then
                  // leaves discountView unchanged, but the actual-pay cell below is still updated.
                  // Example: deduction 3 with 5 remaining shows "3次(套餐还剩5次)"; with -1 remaining it
                  // shows "3次".
                  try{
                      if(!TextUtils.isEmpty(respGetRefreshPayInfo.getResult().getRemainingSum())){
                            if(Integer.parseInt(respGetRefreshPayInfo.getResult().getRemainingSum()) >= 0){
                                discountView.setDesc(String.format("%s次(套餐还剩%s次)",respGetRefreshPayInfo.getResult().getDeduction(),respGetRefreshPayInfo.getResult().getRemainingSum()));
                            }else{
                                discountView.setDesc(String.format("%s次",respGetRefreshPayInfo.getResult().getDeduction()));
                            }
                      }else{
                          discountView.setDesc(String.format("%s次", respGetRefreshPayInfo.getResult().getDeduction()));
                      }

                  }catch (Exception e){
                      e.printStackTrace();
                  }
                    actualPayView.setDesc(realPay + "车源币");


            }
        }

        @Override
        public void onFailure(RespGetRefreshPayInfo respGetRefreshPayInfo) {
            handleFailure(respGetRefreshPayInfo);
        }
    }

    @Override
    public void onDaySelected(String daysNum) {
        days = daysNum;
        daysView.setDesc(days+"天");
        // Pricing is reloaded with the new days and the times currently joined from timeList.
        loadPayInfo(refreshType, days, joinTimes(timeList));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the current times and cars in place without a
        // new pricing request.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1001:
                    // 更新时间
                    timeList = data.getStringArrayListExtra("time_list");
                    String times = joinTimes(timeList);
                    timeView.setTimes(times,24);
                    loadPayInfo(refreshType, days, times);
                    break;
                case 6990:
                    //更新车辆列表
                    selectedCars = (List<EntityOnSaleCarInfo>) data.getSerializableExtra("batch_car_list_key");
                    carIds = joinCarIds(selectedCars);

                    String title = "";
                    if(selectedCars != null){
                        title = String.format("您正为<font color='#FF9933'>%s</font>辆车进行预约刷新", String.valueOf(selectedCars.size()));
                    }else{
                        title = String.format("您正为%s辆车进行预约刷新", "0");
                    }
                    tipsView.setTitle(title);
                    loadPayInfo(refreshType, days, joinTimes(timeList));
                    break;
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this screen in
     * the task. The list is cast to Serializable, so its implementation (for example ArrayList)
     * must be serializable, or the cast throws.
     */
    public static void start(Context context, List<EntityOnSaleCarInfo> selectedCars){
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setClass(context, BatchOrderRefreshActivity.class);
        i.putExtra(EXTRA_SELECTED_CAR_LIST, (Serializable) selectedCars);
        context.startActivity(i);
    }
}
