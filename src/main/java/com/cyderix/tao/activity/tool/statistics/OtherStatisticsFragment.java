/*
 * Shows engine-displacement and mileage distributions as two groups of percentage bands, with no
 * header. The adapter starts with zero-percent placeholder bands. requestPage sends the query key
 * and value, reshapes the response into the same two-group list and posts it to the inherited
 * handler.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.tao.adapter.StatisticsAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityAttentionRate;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespProCarOtherStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他分布Fragment
 */
public class OtherStatisticsFragment extends BaseStatisticsFragment {

    public OtherStatisticsFragment(){
        super();
    }

    /**
     * No header; the base only adds one when this is non-null.
     */
    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Two groups of five zero-percent placeholder bands, shown until the response arrives:
        // engine displacement first, then mileage.
        List<List<EntityAttentionRate>> _list = new ArrayList<>();
        StatisticsAdapter adapter = new StatisticsAdapter(getActivity());
        List<EntityAttentionRate> levelList = new ArrayList<>();
        EntityAttentionRate rate1 = new EntityAttentionRate();
        rate1.setName("1.0升以下");
        rate1.setPercent("0");

        EntityAttentionRate rate2 = new EntityAttentionRate();
        rate2.setName("1.0-1.6升");
        rate2.setPercent("0");

        EntityAttentionRate rate3 = new EntityAttentionRate();
        rate3.setName("1.6-2.0升");
        rate3.setPercent("0");

        EntityAttentionRate rate4 = new EntityAttentionRate();
        rate4.setName("2.0-3.0升");
        rate4.setPercent("0");

        EntityAttentionRate rate5 = new EntityAttentionRate();
        rate5.setName("3.0升以上");
        rate5.setPercent("0");

        levelList.add(rate1);
        levelList.add(rate2);
        levelList.add(rate3);
        levelList.add(rate4);
        levelList.add(rate5);
        List<EntityAttentionRate> countryList = new ArrayList<>();

        EntityAttentionRate rate6 = new EntityAttentionRate();
        rate6.setName("1万公里以下");
        rate6.setPercent("0");

        EntityAttentionRate rate7 = new EntityAttentionRate();
        rate7.setName("1-3万公里");
        rate7.setPercent("0");

        EntityAttentionRate rate8 = new EntityAttentionRate();
        rate8.setName("3-5万公里");
        rate8.setPercent("0");

        EntityAttentionRate rate9 = new EntityAttentionRate();
        rate9.setName("5-10万公里");
        rate9.setPercent("0");

        EntityAttentionRate rate10 = new EntityAttentionRate();
        rate10.setName("10万公里以上");
        rate10.setPercent("0");

        countryList.add(rate6);
        countryList.add(rate7);
        countryList.add(rate8);
        countryList.add(rate9);
        countryList.add(rate10);
        // Order matters: the adapter gets displacement at index 0 and mileage at index 1, the same
        // order toRateLists produces.
        _list.add(levelList);
        _list.add(countryList);
        // 默认空数据
        adapter.setData(_list,true);
        return adapter;
    }

    public static OtherStatisticsFragment newInstance(Bundle bundle){
        OtherStatisticsFragment fragment =  new OtherStatisticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestPage(int pageNo, final int position) {
        ReqManager.getInstance().reqProCarByOther(new Callback<RespProCarOtherStatistics>() {
            @Override
            public void onSuccess(RespProCarOtherStatistics data) {
                if (isValid(data) && data.getResult()!=null) {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.arg2 = position;
                    // The response is converted to the same two-group shape as the placeholders.
                    msg.obj = toRateLists(data.getResult());
                    msg.what = 1;
                    handler.sendMessage(msg);
                    setDataLoaded(true);
                }

            }

            @Override
            public void onFailure(RespProCarOtherStatistics res) {
                isInvalid(res);
            }

        },getQueryKey(),getQueryValue());
    }

    /**
     * Puts displacement first and mileage second: mileage is added, then displacement is inserted
     * at index 0. A null group is left out, so the result can have one group or none.
     */
    private List<List<EntityAttentionRate>> toRateLists(RespProCarOtherStatistics.EntityProCarOtherStatistics result){
        List<List<EntityAttentionRate>> resultList = new ArrayList<>();
        if (result.getMileagecount()!= null) {
            resultList.add(result.getMileagecount());
        }
        if (result.getExhaustcount() != null) {
            resultList.add(0, result.getExhaustcount());
        }
        return resultList;
    }

}
