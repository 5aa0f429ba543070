/*
 * Shows the dealer's car orders from ReqManager.reqGetCarOrderList and tracks how many are still
 * unhandled. The count comes from each page response. It drops by one when the adapter's click
 * listener fires or when the detail screen reports a confirmed deal. It is saved to user_config
 * under maichecount when the screen closes.
 */
package com.cyderix.tao.activity.shop;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.CarOrderSourceAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityCarOrder;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarOrderList;

/**
 * <P>功能描述：我的车好卖
 */
public class SellWellActivity extends BaseRefreshActivity {

    private CarOrderSourceAdapter adapter;

    /**
     * Replaced by the server's figure on every successful page load, so local decrements last only
     * until the next load.
     */
    private int unHandleCount;

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "我的车好卖");
    }

    @Override
    public boolean isDividerEnabled() {
        return true;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        adapter = new CarOrderSourceAdapter(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the count that finish() stores.
                unHandleCount--;
            }
        });
        return adapter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is what SellWellDetailActivity sets after a successful confirm. The order
        // at the adapter's selected position is then set to state 2, its row redrawn, and the
        // unhandled count lowered.
        if (resultCode == 1 && requestCode == 1) {
            ToastUtil.show(this, "确认成功");
            if (adapter != null) {
                EntityCarOrder carOrder = adapter.getOrder(adapter.getSelectedPosition());
                if (carOrder != null) {
                    carOrder.setOrderState(2);
                    adapter.updateItem(carOrder, adapter.getSelectedPosition());
                    unHandleCount--;
                }
            }
        }
    }

    @Override
    public void requestPage(final int page, final int pageIndex) {
        ReqManager.getInstance().reqGetCarOrderList(page, new Callback<RespGetCarOrderList>() {
            @Override
            public void onSuccess(RespGetCarOrderList resp) {
                if (checkResponse(resp)) {
                    if (resp.getResult() != null) {
                        Message message = new Message();
                        message.arg1 = resp.getResult().getPageCount();
                        message.arg2 = pageIndex;
                        message.obj = resp.getResult().getUCarList();
                        message.what = 1;
                        handler.sendMessage(message);
                        // Taken from the same response as the page just sent to the handler.
                        unHandleCount = resp.getResult().getUnHandleCount();
                    }
                }
            }

            @Override
            public void onFailure(RespGetCarOrderList resp){
                handleFailure(resp);
            }
        });
    }

    @Override
    public String getEmptyText() {
        return "您还没有相关订单";
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.order_null;
    }

    @Override
    public void finish() {
        super.finish();
        // Saved after super.finish(), so the stored count includes every decrement made while the
        // screen was open.
        SpUtil.saveInt(this, "user_config", "maichecount", unHandleCount);
    }

}
