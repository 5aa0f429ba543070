/*
 * Lists notification messages page by page from ReqManager.reqNoteList in a NotificationAdapter.
 * Loading the first page stores the response's server time in the user_config preferences and
 * posts EventUpdateLoginInfo. EventBizRefresh events, handled on the main thread, update the phone
 * number of one matching note in place instead of reloading the list.
 */
package com.cyderix.tao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.adapter.NotificationAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityNote;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespNoteList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * <P>功能描述：消息通知
 */
public class MsgNotificationActivity extends BaseRefreshActivity {

    /**
     * Set in createAdapter and kept so updateView can find and redraw notes; updateView checks it
     * for null in case an event arrives first.
     */
    private NotificationAdapter adapter;

    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "消息通知");
    }

    @Override
    public BaseRecyclerAdapter createAdapter(){
        adapter = new NotificationAdapter(this);
        return adapter;
    }

    @Override
    public void requestPage(final int page, final int pageIndex) {
        ReqManager.getInstance().reqNoteList(new Callback<RespNoteList>() {
            @Override
            public void onSuccess(RespNoteList resp) {
                if (checkResponse(resp)) {
                    if (resp.getResult() != null) {
                        // The server time is saved and the event posted only for page 1, so
                        // loading more pages leaves the stored value alone.
                        if (page == 1) {
                            SpUtil.saveString(MsgNotificationActivity.this, "user_config", "msg_notification_id_key", resp.getResult().getServerTime());
                            EventBus.getDefault().post(new EntityEvent.EventUpdateLoginInfo(false, true));
                        }
                        // arg1 carries the total page count, arg2 the pageIndex passed in, and obj
                        // the note list for the base handler.
                        Message message = new Message();
                        message.arg1 = resp.getResult().getPageCount();
                        message.arg2 = pageIndex;
                        message.obj = resp.getResult().getUCarList();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(RespNoteList resp) {
                handleFailure(resp);
            }
        }, page);
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.ic_xiaoxi_kong;
    }

    @Override
    public String getEmptyText() {
        return "暂无消息";
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, MsgNotificationActivity.class);
        // CLEAR_TOP closes activities above an existing instance in the task instead of stacking a
        // new one.
        context.startActivity(intent);
    }

    /**
     * Finds the note whose sjid matches the event's biz id. Only for event type 6002 or 6005 with
     * a non-empty phone and sjStatus 2 does it copy the phone onto that note and redraw that one
     * row. Any other event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateView(EntityEvent.EventBizRefresh event) {
        if (event != null && adapter != null) {
            int ind = adapter.findPositionBySjid(event.getBizId());
            EntityNote note = (EntityNote) adapter.getItem(ind);
            if (ind >= 0 && note != null) {
                if ((event.getType() == 6002 || event.getType() == 6005)
                        && !TextUtils.isEmpty(event.getPhone()) && event.getSjStatus() == 2) {
                    note.setPhone(event.getPhone());
                    adapter.updateItem(note, ind);
                }
            }
        }

    }
}
