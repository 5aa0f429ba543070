/*
 * Supplies the brand tab of the car statistics screen: a list of brand and series count and rate
 * rows with no header. Before any data arrives, the adapter is filled with placeholder rows. Each
 * refresh asks the server for brand counts and rates using the query key and value that the
 * hosting activity sets, then hands the rows to the inherited handler.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.adapter.BrandRateAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityBrandPercent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespBrandCountRate;

import java.util.ArrayList;
import java.util.List;

public class BrandStatisticsFragment extends BaseStatisticsFragment {

    /**
     * 生成品牌统计Fragment
     */
    public static BrandStatisticsFragment newInstance(Bundle bundle) {
        BrandStatisticsFragment fragment = new BrandStatisticsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returning null leaves the list without a header view.
     */
    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        BrandRateAdapter brandAdapter = new BrandRateAdapter(getActivity());
        // Builds an empty response so the list has its full shape before the first load: four
        // lists of ten rows each, every row named "" with value "0", turned into items through
        // getBrandItemList just as real data is.
        RespBrandCountRate empty = new RespBrandCountRate();
        RespBrandCountRate.BrandPercentResult result = new RespBrandCountRate.BrandPercentResult();
        List<EntityBrandPercent> brandCounts = new ArrayList<>();
        List<EntityBrandPercent> brandRates = new ArrayList<>();
        List<EntityBrandPercent> seriesCounts = new ArrayList<>();
        List<EntityBrandPercent> seriesRates = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            brandCounts.add(new EntityBrandPercent("","0"));
            brandRates.add(new EntityBrandPercent("","0"));
            seriesCounts.add(new EntityBrandPercent("","0"));
            seriesRates.add(new EntityBrandPercent("","0"));
        }
        result.setBrandcount(brandCounts);
        result.setBrandrate(brandRates);
        result.setSeriescount(seriesCounts);
        result.setSeriesrate(seriesRates);
        empty.setResult(result);
        brandAdapter.setData(empty.getBrandItemList(),true

        );
        return brandAdapter;
    }


    @Override
    public void requestPage(int pageIndex, final int requestId) {
        ReqManager.getInstance().reqBrandCountRate(new HttpClient.Callback<RespBrandCountRate>() {
            @Override
            public void onSuccess(RespBrandCountRate respBrandCountRate) {
                // Rows reach the list only when the response passes isValid and carries a result;
                // a valid response with a null result sends nothing and leaves the loaded flag
                // unchanged.
                if (isValid(respBrandCountRate)) {
                    if (respBrandCountRate.getResult() != null) {
                        // The message carries requestId in arg2 with 1 in both what and arg1, and
                        // goes to the inherited handler, which fills the adapter created above.
                        Message msg = new Message();
                        msg.arg1 = 1;
                        msg.arg2 = requestId;
                        msg.obj = respBrandCountRate.getBrandItemList();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        setDataLoaded(true);
                    }
                }
            }

            @Override
            public void onFailure(RespBrandCountRate respBrandCountRate) {
                isInvalid(respBrandCountRate);
            }
        },getQueryKey(),getQueryValue());
    }

}
