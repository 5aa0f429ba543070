/*
 * Shows type-20 leads as a paged, refreshable list using BuyCarBizAdapter. Its paging and
 * filtering work the same way as the type-10 list: each request sends the current filter and the
 * tel400Count and leadsId echoed from the last response, and results go to the base handler as a
 * what=1 message. It subscribes only to EventBizFilter, so EventBizRefresh events do not patch
 * rows in this list.
 */
package com.cyderix.tao.activity.business.leads;

import android.os.Message;
import android.view.View;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshFragment;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.BuyCarBizAdapter;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSJQuery;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class SecondLeadsFragment extends BaseRefreshFragment {

    public static final int TYPE_CODE = 20;
    /**
     * Null until an EventBizFilter with type 20 arrives. Each such event then replaces the whole
     * map.
     */
    private Map<String, String> filterValues;
    /**
     * tel400Count and leadsId come from each successful query and are sent with the next page
     * request. Both are null before the first response.
     */
    private String tel400Count;
    private String leadsId;

    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return new BuyCarBizAdapter(getActivity());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check stops a second registration when the view is recreated. onDestroy releases
            // it.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void requestPage(final int pageIndex, final int modeCode) {
        ReqManager
                .getInstance()
                .reqSJQuery(TYPE_CODE, filterValues, tel400Count,leadsId, pageIndex, new HttpClient.Callback<RespGetSJQuery>() {

                    @Override
                    public void onSuccess(RespGetSJQuery resp) {
                        if (isValid(resp)) {
                            if (resp.getResult() != null) {
                                Message msg = new Message();
                                msg.arg1 = resp.getResult().getPageCount();
                                msg.arg2 = modeCode;
                                msg.obj = resp.getResult().getUCarList();
                                msg.what = 1;
                                handler.sendMessage(msg);
                                // The values are stored after the message is sent, so only later
                                // requests carry them.
                                tel400Count = resp.getResult().getTel400count();
                                leadsId = resp.getResult().getLeadsid();


                            }
                        }
                    }

                    @Override
                    public void onFailure(RespGetSJQuery resp) {
                        isInvalid(resp);
                    }
                });
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.img_sj_kong;
    }

    @Override
    public String getEmptyText() {
        return "抱歉没有找到商机线索<br/>您可以发布更多车源,以获取商机";
    }

    @Override
    public String getEmptyButtonText() {
        return "马上去发车";
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        EventBus.getDefault().post(new EntityEvent.EventIsCanPublish());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventBizFilter(EntityEvent.EventBizFilter event) {
        // Only filters tagged 20 apply here. Type-10 filters from the pager's finish button are
        // ignored.
        if (event != null && event.getType() == TYPE_CODE) {
            this.filterValues = event.getSelVal();
            initData();
        }
    }
}
