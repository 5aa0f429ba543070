/*
 * Shows the contact list screen. requestPage fetches all contacts, puts one blank entry at the
 * front and posts the list to the inherited handler. Paging and pull-to-refresh are both switched
 * off, so the list is reloaded only by onRefresh calls: from createAdapter, and from EventBus
 * events that report an added contact. An edit event instead patches one row in place, at the
 * position the event carries.
 */
package com.cyderix.tao.activity.shop.linkman;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.LinkManAdapter;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLinkMan;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetLinkMan;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class LinkManMagActivity extends BaseRefreshActivity {
    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
    }

    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, "联系人管理");
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // The first load is started here, before the adapter exists, so the list fills only once
        // the response reaches handler.
        onRefresh();
        showLoading();
        return new LinkManAdapter(this);
    }

    /**
     * Neither requestType nor page is sent with the request, so every call fetches the whole list.
     * Page only travels in arg2 for the handler.
     */
    @Override
    public void requestPage(int requestType, final int page) {
        ReqManager.getInstance().reqGetLinkMan(new HttpClient.Callback<RespGetLinkMan>() {
            @Override
            public void onSuccess(RespGetLinkMan respGetLinkMan) {
                // If the check fails or the result is null, no message is posted, and the list
                // keeps whatever it already showed.
                if (checkResponse(respGetLinkMan)) {
                    if (null != respGetLinkMan.getResult()) {
                        // The returned list is changed in place. Putting the blank entry at index
                        // 0 moves each server contact down one index, so the first real contact
                        // sits at index 1.
                        List<EntityLinkMan> linkMans = respGetLinkMan.getResult();
                        //在列表首位插入一个空联系人
                        linkMans.add(0, new EntityLinkMan());
                        Message message = new Message();
                        message.arg2 = page;
                        message.obj = linkMans;
                        // what = 1 with arg2 = page is the shape handler expects for a loaded
                        // page.
                        message.what = 1;
                        LinkManMagActivity.this.handler.sendMessage(message);
                    }
                }

            }

            @Override
            public void onFailure(RespGetLinkMan respGetLinkMan) {
                // Failure responses go to the shared base-class handling; nothing is posted to
                // handler.
                LinkManMagActivity.this.handleFailure(respGetLinkMan);
            }
        });
    }

    @Override
    public boolean isLoadingMoreEnabled() {
        return false;
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.ic_keepfit_his_empty;
    }

    @Override
    public String getEmptyText() {
        return "暂无联系人";
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void launch(Context context) {
        Intent item = new Intent();
        // With CLEAR_TOP, if an instance of this screen is already in the task, the activities
        // above it are closed instead of stacking a second list.
        item.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        item.setClass(context, LinkManMagActivity.class);
        context.startActivity(item);

    }

    /**
     * The handler touches the adapter, so it is delivered on the main thread whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateView(EntityEvent.EventLinkMan modifyLinkMan) {
        if (null != modifyLinkMan) {
            // A new contact has no known row, so the whole list is fetched again. An edit replaces
            // only the row at the position the edit screen was launched with.
            if (modifyLinkMan.getIsAdded()) {
                onRefresh();
            } else {
                //更新对应位置的联系人
                adapter.updateItem(modifyLinkMan.getmLinkMan(), modifyLinkMan.getPosition());
            }
        }
    }


}
