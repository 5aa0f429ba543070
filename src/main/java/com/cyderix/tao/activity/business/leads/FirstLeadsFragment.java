/*
 * Shows type-10 leads as a paged, refreshable list using SaleCarBizAdapter, filtered by whatever
 * the pager's popup last broadcast for this type. Each page request sends TYPE_CODE, the current
 * filter, and the tel400Count and leadsId from the previous successful response. Results go to the
 * base class handler as a what=1 message. EventBus drives the rest: a matching EventBizFilter
 * replaces the filter and reloads, and EventBizRefresh events patch or remove one row in place,
 * found by business id.
 */
package com.cyderix.tao.activity.business.leads;

import android.os.Message;
import android.view.View;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseRefreshFragment;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.SaleCarBizAdapter;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntitySaleCarBiz;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSJQuery;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class FirstLeadsFragment extends BaseRefreshFragment {

    public static final int TYPE_CODE = 10;
    /**
     * Null until an EventBizFilter with type 10 arrives. Each such event then replaces the whole
     * map.
     */
    private Map<String, String> filterValues;
    private SaleCarBizAdapter adapter;
    /**
     * tel400Count and leadsId come from each successful query and are sent with the next request,
     * whatever its page index. Both are null before the first response.
     */
    private String tel400Count;
    private String leadsId;
    @Override
    public int getBackgroundColor() {
        return R.color.detail_content_bg;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // The adapter is kept in a field so eventBizRefresh can find and update rows.
        return adapter = new SaleCarBizAdapter(getActivity());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The check stops a second registration when the view is recreated. onDestroy releases it.
        if (!EventBus.getDefault().isRegistered(this)) {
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
                                // arg1 carries the page count, arg2 returns the caller's mode code
                                // unchanged, and obj carries the row list. The base class handler
                                // decides how to apply them.
                                Message msg = new Message();
                                msg.arg1 = resp.getResult().getPageCount();
                                msg.arg2 = modeCode;
                                msg.obj = resp.getResult().getUCarList();
                                msg.what = 1;
                                handler.sendMessage(msg);
                                // The values are stored after the message is sent, so they only
                                // affect the next request.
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
        // After the base class retry, this broadcasts EventIsCanPublish.
        EventBus.getDefault().post(new EntityEvent.EventIsCanPublish());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventBizFilter(EntityEvent.EventBizFilter event) {
        // Filters tagged with another type code are ignored, so one finish broadcast reloads only
        // the matching list.
        if (event != null && event.getType() == TYPE_CODE) {
            this.filterValues = event.getSelVal();
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventBizRefresh(EntityEvent.EventBizRefresh event) {
        if (event != null && adapter != null){
            // The row is found by business id. Nothing changes unless pos is non-negative and the
            // item is non-null.
            int pos = adapter.positionOf(event.getBizId());
            EntitySaleCarBiz entity = (EntitySaleCarBiz) adapter.getItem(pos);
            if (pos >= 0 && entity != null){
                // Type 6001 sets the mark. Type 6002 sets status 2, other-type 0 and the handled
                // time label, and copies phone, own-car and refresh from the event. Type 6003
                // removes the row, and 6004 sets status 4. Type 6005 copies refresh, and only when
                // the event's status is 2 does it apply the same handled fields as 6002. Other
                // types leave the row unchanged.
                if (event.getType() == 6001) {
                    entity.setMark(event.getRemark());
                    adapter.updateItem(entity, pos);
                }else if (event.getType() == 6002){
                    entity.setSjstatus(2);
                    entity.setIsowncar(event.getIsOwnCar());
                    entity.setPhone(event.getPhone());
                    entity.setIsrefresh(event.getIsRefresh());
                    entity.setSjothertype(0);
                    entity.setTime("刚刚已处理");
                    adapter.updateItem(entity, pos);
                }else if(event.getType() == 6003){
                    adapter.removeItem(pos);
                }else if(event.getType() == 6004){
                    entity.setSjstatus(4);
                    adapter.updateItem(entity, pos);
                } else if(event.getType() == 6005){
                    entity.setIsrefresh(event.getIsRefresh());
                    if (event.getSjStatus() == 2){
                        entity.setSjstatus(event.getSjStatus());
                        entity.setTime("刚刚已处理");
                        entity.setSjothertype(0);
                        entity.setPhone(event.getPhone());
                        entity.setIsowncar(event.getIsOwnCar());
                    }

                    adapter.updateItem(entity, pos);
                }
            }
        }
    }
}
