/*
 * Shows the user's own activities as a paged list. requestPage asks ReqManager for one page of the
 * news list, and NewsListCallback passes each usable response to the inherited handler as a
 * message. The header cell is looked up in createAdapter and given its click listener in
 * initListeners, so createAdapter must run first or newsCell is still null there.
 */
package com.cyderix.tao.activity.tool.market;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.ActivityListAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetNewsList;
import com.cyderix.tao.widget.CustomCellView2;

public class MineActivity extends BaseRefreshActivity {

    private CustomCellView2 newsCell;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031,"我的活动");
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // newsCell is assigned only here, as a side effect of building the adapter.
        newsCell = (CustomCellView2)findView(R.id.mine_act_ccv2_new);
        return new ActivityListAdapter(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        newsCell.setOnClickListener(this);
    }

    @Override
    public void onRefreshData(Intent intent) {
        super.onRefreshData(intent);
        // An activity saved elsewhere ("action.refresh.data") reloads the list from the start
        // rather than keeping the old pages.
        refreshList();
    }

    @Override
    public void requestPage(int page, int state) {
        // Each request gets its own callback holding this call's state, so every response is
        // reported with the state it was requested under, even when requests overlap.
        ReqManager.getInstance().reqGetNewsList(page, new NewsListCallback(state));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.mine_act_ccv2_new){
            // Opens the introduction screen with no activity passed.
            ActivityIntroduce.start(this,null);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing instance in the task
        // instead of stacking a second list screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getEmptyText() {
        return "亲！您还没有发过活动，请先发起新活动吧";
    }

    private class NewsListCallback implements HttpClient.Callback<RespGetNewsList>{

        /**
         * Holds the state argument given to requestPage, which is passed on unchanged as arg2.
         */
        private int pageNo;

        public NewsListCallback(int pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        public void onSuccess(RespGetNewsList respNewList) {
            // A failed check or a null result sends nothing to handler, so only complete pages
            // reach the list.
            if(checkResponse(respNewList)){
                if (respNewList.getResult() != null) {
                    Message msg = new Message();
                    // arg1 carries the total page count, obj the page items and what = 1 marks a
                    // loaded page for handler.
                    msg.arg1 = respNewList.getResult().getPageCount();
                    msg.arg2 = pageNo;
                    msg.obj = respNewList.getResult().getList();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onFailure(RespGetNewsList respStr) {
            // Error reporting is left to the base class.
            handleFailure(respStr);
        }
    }
}
