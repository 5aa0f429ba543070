/*
 * Shows a pageable car list for one of four batch operations and routes the chosen cars to the
 * matching flow. getTitleText maps batchType to both the screen title and the typeCode that
 * requestPage sends when fetching each page. The page result goes to the base handler as message
 * 1. For an immediate refresh, submitCarList first requests pricing, then asks for confirmation,
 * then submits from this screen. An order refresh hands the cars to BatchOrderRefreshActivity, and
 * both set-top types hand them to SetTopGeneralizeActivity. An EventBus subscriber reloads the
 * list or updates it from event data.
 */
package com.cyderix.tao.activity.car.batch;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.activity.car.marketing.SetTopGeneralizeActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityBatchItem;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityOnSaleCarInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetMarketingList;
import com.cyderix.tao.entity.resp.RespGetRefreshPayInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class BatchRefreshCarListActivity extends BaseBatchActivity {

    /**
     * Set only on the immediate-refresh path and shown in the success dialog as the number of cars
     * processed.
     */
    private String selectedCount;
    /**
     * Assigned only inside getTitleText, so it stays null for requestPage until that method has
     * run. Both set-top types share the same code.
     */
    private String typeCode;

    /**
     * On success the dialog gets a null listener, so confirming does not call onRightClick here.
     * The failure dialog does call onRightClick.
     */
    HttpClient.Callback<EntityBase> refreshCallback = new HttpClient.Callback<EntityBase>() {
        @Override
        public void onSuccess(EntityBase entityBase) {
            if (checkResponse(entityBase)) {
                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                EventBus.getDefault().post(new EntityEvent.EventBatchRefresh());
                String content = String.format("<B><big><font color ='#000000'>您已成功批量操作</font><font color='#FF9933'>%s</font><font color ='#000000'>辆车源</font></big></B>\n我们将尽快为您逐步完成本操作",
                        selectedCount);
                showDialog(content, "确定", null);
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

    @Override
    public String getTitleText() {
        String title = "";
        // Cases are checked in order. An unmatched batchType yields an empty title and leaves
        // typeCode unchanged.
        if(batchType == EntityBatchItem.TYPE_IMMEDIATELY_REFRESH) {
            title = "批量立即刷新";
            typeCode = "11";
        }else if(batchType == EntityBatchItem.TYPE_ORDER_REFRESH) {
            title = "批量预约刷新";
            typeCode = "12";
        }else if(batchType == EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP){
            title = "批量立即置顶";
            typeCode = "20";
        }else if(batchType == EntityBatchItem.TYPE_ORDER_SET_TOP){
            title = "批量预约置顶";
            typeCode = "20";
        }
        return title;
    }

    @Override
    public void initData() {
        super.initData();
        updateButtonText();
    }

    public void updateButtonText(){
        String buttonText = "";
        if(batchType == EntityBatchItem.TYPE_IMMEDIATELY_REFRESH) {
            buttonText = "立即刷新";
        }else if(batchType == EntityBatchItem.TYPE_ORDER_REFRESH) {
            buttonText = "去刷新";
        }else if(batchType == EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP || batchType == EntityBatchItem.TYPE_ORDER_SET_TOP){
            buttonText = "去置顶";
        }
        refreshButton.setText(buttonText);
    }

    @Override
    public void requestPage(final int page, final int arg) {
        super.requestPage(page, arg);
        // Only a valid response with a result reaches the handler. It receives the page count as
        // arg1, the caller's arg as arg2 and the car list as obj. Unlike CarListFragment2, no
        // placeholder item is added for an empty first page.
        ReqManager.getInstance().reqGetMarketingList(typeCode, page, new HttpClient.Callback<RespGetMarketingList>() {
            @Override
            public void onSuccess(RespGetMarketingList respGetMarketingList) {
                if(checkResponse(respGetMarketingList) && respGetMarketingList.getResult() != null){
                    Message msg = new Message();
                    msg.arg1 = respGetMarketingList.getResult().getPageCount();
                    msg.arg2 = arg;
                    msg.obj = respGetMarketingList.getResult().getUCarList();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(RespGetMarketingList respGetMarketingList) {
                handleFailure(respGetMarketingList);
            }
        });
    }

    @Override
    public void submitCarList(List<EntityOnSaleCarInfo> carInfos) {
        if (carInfos == null) {
            return;
        }

        // A null list returns above, so the immediate-refresh branch always sets selectedCount
        // from the list size.
        if (batchType == EntityBatchItem.TYPE_IMMEDIATELY_REFRESH) {
            //立即刷新
            if (carInfos != null) {
                selectedCount = String.valueOf(carInfos.size());
                // Immediate refresh does not submit directly. The pricing response decides whether
                // the confirmation dialog appears.
                requestPayInfo(batchType, joinCarIds(carInfos));
            } else {
                selectedCount = "0";
            }
        } else if(batchType == EntityBatchItem.TYPE_ORDER_REFRESH){
            //预约刷新
            BatchOrderRefreshActivity.start(this, carInfos);
        } else if (batchType == EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP || batchType == EntityBatchItem.TYPE_ORDER_SET_TOP) {
            //置顶
            SetTopGeneralizeActivity.start(this,SetTopGeneralizeActivity.class,6991, batchType,null, null,true, carInfos);
        }
    }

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

    public void requestPayInfo(int batchType,String carIds){
        showLoading();
        // Empty days and time strings are sent because an immediate refresh has no schedule.
        ReqManager.getInstance().reqGetRefreshPayinfo(carIds, batchType, "", "", new CarListPayInfoCallback(carIds));
    }

    private class CarListPayInfoCallback implements HttpClient.Callback<RespGetRefreshPayInfo>{
        /**
         * Captured per request, so the ids confirmed and submitted are exactly the ones that were
         * priced.
         */
        private String carIds;

        public CarListPayInfoCallback(String carIds) {
            this.carIds = carIds;
        }

        @Override
        public void onSuccess(RespGetRefreshPayInfo respGetRefreshPayInfo) {
            if(checkResponse(respGetRefreshPayInfo) && respGetRefreshPayInfo.getResult()!= null) {

                // The confirmation dialog appears only if the balance is enough and both realPay
                // and deduction are non-empty. Otherwise the user sees a toast naming which of
                // those checks failed.
                if(respGetRefreshPayInfo.getResult().isEnoughMoney()) {
                    if(!TextUtils.isEmpty(respGetRefreshPayInfo.getResult().getRealPay()) &&
                            !TextUtils.isEmpty(respGetRefreshPayInfo.getResult().getDeduction())) {
                        confirmRefresh(EntityBatchItem.TYPE_IMMEDIATELY_REFRESH, carIds, respGetRefreshPayInfo.getResult().getDeduction(),
                            respGetRefreshPayInfo.getResult().getRealPay());
                    }else{
                        ToastUtil.show(BatchRefreshCarListActivity.this,"数据有误");
                    }
                }else{
                    ToastUtil.show(BatchRefreshCarListActivity.this,"余额不足!");
                }
            }
        }

        @Override
        public void onFailure(RespGetRefreshPayInfo respGetRefreshPayInfo) {
            handleFailure(respGetRefreshPayInfo);
        }
    }

    private void submitRefresh(String carIds, int refreshType){
        showLoading();
        ReqManager.getInstance().reqGetSetRefresh(carIds,
                refreshType,
                "",
                "",
                refreshCallback);
    }

    /**
     * The dialog shows the deduction count and the actual payment. Only the positive button
     * submits, with postion used as the refresh type.
     */
    private void confirmRefresh(final int postion,final String carIds, final String deduction, final  String realPay) {
        if(!TextUtils.isEmpty(deduction) && !TextUtils.isEmpty(realPay)){
            showConfirmDialog(this,
                    String.format("<B><big><font color ='#000000'>您确定执行该方案吗?</font></B></big>\n折扣: %s次, 实付: <font color='#FF9933'>%s</font>车源币",
                        deduction, realPay), "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitRefresh(carIds,postion);
                }
            }, null);
        }else{
            ToastUtil.show(this,"数据有误");
        }

    }

    /**
     * The batch type travels under "batch_type_key". FLAG_ACTIVITY_CLEAR_TOP finishes any
     * activities above an existing instance of this screen.
     */
    public static void start(Context context, int batchType) {
        Intent i = new Intent();
        i.setClass(context, BatchRefreshCarListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("batch_type_key", batchType);
        context.startActivity(i);
    }

    /**
     * Runs on the main thread. Type 7001 reloads the whole list and 6002 applies the event's check
     * data. Any other type, or a null event, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventBatchRefresh(EntityEvent.EventBatchRefresh changeInfo){
        if(changeInfo != null){
            if(changeInfo.getType() == 7001){
                //刷新车辆列表操作
                refreshList();
            }else if(changeInfo.getType() == 6002){
                updateCarList(changeInfo.getCheckData());
            }
        }
    }
}
