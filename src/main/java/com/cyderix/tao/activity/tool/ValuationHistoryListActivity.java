/*
 * Shows the valuation history as a paged list built on BaseRefreshActivity, which supplies the
 * adapter slot, the empty-state texts and image, and the handler. requestPage asks ReqManager for
 * one page and passes the result to that inherited handler as a Message.
 */
package com.cyderix.tao.activity.tool;

import android.os.Message;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.ValuationHistoryAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetValuationHistory;

/**
 * 估价历史列表
 */
public class ValuationHistoryListActivity extends BaseRefreshActivity {

    private ValuationHistoryAdapter adapter;

    @Override
    public void initData() {
        setTitleCenter(1031, "估价历史");
        setTitleLeft(1012, null);
        // Both the right and the left title buttons just finish, which returns to the screen that
        // opened this list; when opened from ValuationActivity, that is the valuation form.
        setTitleRight(1021, "去估价");
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        finish();
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // The adapter is kept in a field and also returned to the base class.
        adapter = new ValuationHistoryAdapter(this);
        return adapter;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.ic_keepfit_his_empty;
    }

    @Override
    public String getEmptyText() {
        return "暂无估价历史";
    }

    @Override
    public String getEmptyButtonText() {
        return "去估价";
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        finish();
    }

    @Override
    public void requestPage(final int page, final int pageIndex) {
        ReqManager.getInstance().reqValuationHistoryList(new HttpClient.Callback<RespGetValuationHistory>() {
            @Override
            public void onSuccess(RespGetValuationHistory response) {
                // When the check fails or there is no result, no message is sent.
                if (checkResponse(response)) {
                    if (response.getResult() != null) {
                        // Message layout the handler reads: what is 1, arg1 is the total page
                        // count, arg2 is the pageIndex given to requestPage, and obj is this
                        // page's car list.
                        Message msg = new Message();
                        msg.arg1 = response.getResult().getPageCount();
                        msg.arg2 = pageIndex;
                        msg.obj = response.getResult().getUCarList();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(RespGetValuationHistory response) {
                handleFailure(response);
            }
        }, page);
    }
}
