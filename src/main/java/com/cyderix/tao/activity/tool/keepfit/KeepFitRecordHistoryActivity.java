/*
 * Shows the paged list of past maintenance queries on top of a refreshing-list base. requestPage
 * fetches one page and hands the items, the page count and the page index to the base's handler as
 * a message with what = 1. The right title action to the search screen is added once a page
 * returns items. The empty image, text and button text are supplied for the base's empty view.
 * Events posted by the result screen are applied in place: the record is found in the adapter and
 * then removed or has its show state changed, so the list updates without a reload.
 */
package com.cyderix.tao.activity.tool.keepfit;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.KeepFitRecordAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityKeepFitRecord;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetWBHistory;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * 查询历史页面
 */
public class KeepFitRecordHistoryActivity extends BaseRefreshActivity {
    /**
     * Kept so that events can find and change rows; it is null until the base calls createAdapter.
     */
    private KeepFitRecordAdapter adapter;

    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "查询历史");
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        adapter = new KeepFitRecordAdapter(this);
        return adapter;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        KeepFitRecordSearchActivity.start(this);
    }

    @Override
    public void requestPage(int page, final int pageIndex) {
        ReqManager.getInstance().reqGetWBHistory(new HttpClient.Callback<RespGetWBHistory>() {
            @Override
            public void onSuccess(RespGetWBHistory t) {
                if (checkResponse(t) && t.getResult() != null) {
                    List<EntityKeepFitRecord> items = t.getResult().getUCarList();
                    // Results go to the base as a Message and are not applied here: arg1 carries
                    // the total page count, arg2 the page index this request was for, and obj the
                    // item list, which may be null.
                    Message msg = new Message();
                    msg.arg1 = t.getResult().getPageCount();
                    msg.arg2 = pageIndex;
                    msg.obj = items;
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // The right title action leading to search is set only when the page returned
                    // at least one item.
                    if (items != null && items.size() > 0) {
                        setTitleRight(1025, null);
                    }
                }
            }

            @Override
            public void onFailure(RespGetWBHistory t) {
                handleFailure(t);
            }
        }, null, page);
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.ic_keepfit_his_empty;
    }

    @Override
    public String getEmptyText() {
        return "暂无维保查询记录";
    }

    @Override
    public String getEmptyButtonText() {
        return "立即查询";
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        finish();
    }


    /**
     * 启动历史列表页面
     */
    public static void start(Context c) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(c, KeepFitRecordHistoryActivity.class);
        c.startActivity(intent);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateView(EntityEvent.EventKeepFit event) {
        if (event == null) return;
        EntityKeepFitRecord keepFit = event.getKeepFit();
        if (keepFit != null && adapter != null) {
            // indexOf finds the row for the event's record; a record not in the current list
            // (index -1) is ignored.
            int index = adapter.indexOf(keepFit);
            if (index >= 0) {
                // 1001 is posted after a delete and drops the row, 1003 after a cancelled showing
                // and marks it unshown, and 1002 marks it shown; any other type changes nothing.
                if (event.getType() == 1001) {
                    adapter.removeItem(index);
                } else if (event.getType() == 1003) {
                    keepFit.setUnShow();
                    adapter.updateItem(keepFit, index);
                } else if (event.getType() == 1002) {
                    keepFit.setShow();
                    adapter.updateItem(keepFit, index);
                }
            }
        }
    }
}
