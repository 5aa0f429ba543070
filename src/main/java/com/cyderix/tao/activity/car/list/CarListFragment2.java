/*
 * Shows one tab of the car list through CarSourceAdapter3. Each page is requested with the tab's
 * problem type and pageIndex. An empty first page gets a single placeholder item before the page
 * goes to the base handler. The server time and row count from the latest response are kept. When
 * the tab becomes visible with rows, the time is saved to preferences and an event is posted to
 * hide the tip.
 */
package com.cyderix.tao.activity.car.list;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.CarSourceAdapter3;
import com.cyderix.tao.entity.EntityCarInfo;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetCarListNew;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CarListFragment2 extends BaseCarFragment {

    private String serverTime;
    private int rowCount;

    @Override
    public BaseRecyclerAdapter createAdapter() {
        super.createAdapter();
        return new CarSourceAdapter3(getActivity());
    }

    public static CarListFragment2 newInstance(Bundle bundle) {
        CarListFragment2 carListFragment = new CarListFragment2();
        carListFragment.setArguments(bundle);
        return carListFragment;
    }

    @Override
    public void requestPage(final int page,final int arg) {
       // Both the pageIndex field and the page argument are sent. Only the page argument decides
       // whether the placeholder is added.
       ReqManager.getInstance().reqGetCarListNew(getProblemType(), pageIndex, page, new HttpClient.Callback<RespGetCarListNew>() {
           @Override
           public void onSuccess(RespGetCarListNew rgcln) {
               if(isValid(rgcln) && rgcln.getResult() != null){
                   onItemClick(rgcln.getResult().getRowCount());
                   List<EntityCarInfo> list = rgcln.getResult().getUCarList();
                   // On the first page a null list becomes a new list. An empty list gets one item
                   // flagged as empty, so the handler always receives at least one entry for page
                   // 1.
                   if(page == 1){
                       if(list == null){
                           list = new ArrayList<EntityCarInfo>();
                       }
                       if(list.size() == 0){
                           EntityCarInfo e = new EntityCarInfo();
                           e.setEmptyItem(true);
                           list.add(e);
                       }
                   }
                   Message msg = new Message();
                   msg.arg1 = rgcln.getResult().getPageCount();
                   msg.arg2 = arg;
                   msg.obj = list;
                   msg.what = 1;
                   handler.sendMessage(msg);

                   // Stored after the handler message is sent. setUserVisibleHint reads these
                   // values when the tab is shown.
                   serverTime = rgcln.getResult().getServerTime();
                   rowCount = rgcln.getResult().getRowCount();
                   selectTab(rgcln.getResult().getRowCount());
               }
           }

           @Override
           public void onFailure(RespGetCarListNew rgcln) {
               isInvalid(rgcln);
           }
       });
    }

    @Override
    public void setUserVisibleHint(boolean isvisibleToUser) {
        super.setUserVisibleHint(isvisibleToUser);

        // Nothing happens until a response has reported rows. serverTime is cleared after saving,
        // so showing the tab again does not rewrite the stored time until a new response arrives.
        // The hide-tip event is still posted on each such showing.
        if(isvisibleToUser && rowCount > 0){
            if(!TextUtils.isEmpty(serverTime)){
                SpUtil.saveString(getActivity(), "refresh_time_key", "problem_refresh_key", serverTime);
            }
            serverTime = "";
            EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_TIP_GONE));

        }
    }
}
