/*
 * Shows a fixed list of cars passed in by the caller, lets the user confirm a subset, then returns
 * it as an activity result and broadcasts it on the default EventBus. Paging and pull-to-refresh
 * are switched off; loadInitialData calls onRefresh instead, and requestPage hands the whole
 * stored list to the inherited handler in one message. The batch type chosen at launch picks the
 * title for the refresh or set-top mode.
 */
package com.cyderix.tao.activity.car.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.cyderix.tao.entity.EntityBatchItem;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityOnSaleCarInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 *         当前页面将会用来接受一键刷新和置顶
 */
public class BatchSelectedCarListActivity extends BaseBatchActivity {

    private List<EntityOnSaleCarInfo> carList;

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadingMoreEnabled() {
        return false;
    }

    @Override
    public void loadInitialData() {
        super.loadInitialData();
        onRefresh();
    }

    @Override
    public String getTitleText() {
        // Types outside the four refresh and set-top constants, including the -1 default, leave
        // the title empty.
        String title = "";
        if (batchType == EntityBatchItem.TYPE_IMMEDIATELY_REFRESH ||
                batchType == EntityBatchItem.TYPE_ORDER_REFRESH) {
            title = "刷新车源列表";
        } else if (batchType == EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP ||
                batchType == EntityBatchItem.TYPE_ORDER_SET_TOP) {
            title = "置顶车源列表";
        }
        return title;
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on createAdapter having already bound refreshButton; carList stays null when the
        // extra is missing.
        refreshButton.setText("确认");
        carList = (List<EntityOnSaleCarInfo>) getIntent().getSerializableExtra("batch_car_list_key");
    }

    @Override
    public void requestPage(int page, int position) {
        super.requestPage(page, position);
        // With no list from the intent, nothing is sent to the handler.
        if (carList != null) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = position;
            msg.obj = carList;
            msg.what = 1;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void submitCarList(List<EntityOnSaleCarInfo> carList) {
        if (carList != null) {
            if (batchType == EntityBatchItem.TYPE_IMMEDIATELY_REFRESH
                    || batchType == EntityBatchItem.TYPE_ORDER_REFRESH) {
                //刷新
            } else if (batchType == EntityBatchItem.TYPE_IMMEDIATELY_SET_TOP
                    || batchType == EntityBatchItem.TYPE_ORDER_SET_TOP) {
                //置顶
            }
            // The result is set and finish is requested before the event is posted; finish does
            // not return early, so listeners still receive the same list.
            saveResultAndFinish(carList);
            EventBus.getDefault().post(new EntityEvent.EventBatchRefresh(carList));
        }
    }

    /**
     * 返回选中的车源并关闭页面
     */
    private void saveResultAndFinish(List<EntityOnSaleCarInfo> carList) {
        // Reuses the launching intent so the batch type extra goes back with the confirmed list,
        // under the same key the list arrived in.
        Intent intent = getIntent();
        intent.putExtra("batch_car_list_key", (Serializable) carList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 启动当前的已选车源列表页面
     */
    public static void startBatchActivity(Activity context, int batchType, List<EntityOnSaleCarInfo> carList, int requestCode) {
        Intent intent = new Intent();
        // CLEAR_TOP removes activities above an existing instance of this page in the task before
        // the intent is delivered; the result reaches the caller's onActivityResult with
        // requestCode.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, BatchSelectedCarListActivity.class);
        intent.putExtra(batchTypeKey, batchType);
        intent.putExtra("batch_car_list_key", (Serializable) carList);
        context.startActivityForResult(intent, requestCode);
    }
}
