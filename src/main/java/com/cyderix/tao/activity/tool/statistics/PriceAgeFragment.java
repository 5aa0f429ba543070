/*
 * Shows price or car-age statistics as a line chart in the list header, choosing price for type
 * 2903 and age for any other code. The chart first shows titles and default values read from
 * string arrays. A good response posts one placeholder row to the inherited handler and redraws
 * the chart from the returned counts, rates and titles. Tapping a chart point opens
 * Loop3DPagerActivity with that position and the per-point detail lists.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.tao.R;
import com.cyderix.tao.entity.EntityAttentionRate;
import com.cyderix.tao.entity.EntityProvCarByCondition;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespProCarByCondition;
import com.cyderix.tao.widget.chartview.LineChartNewView;
import com.cyderix.tao.widget.chartview.OnChartItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 价格与车龄统计Fragment
 */
public class PriceAgeFragment extends BaseStatisticsFragment
        implements OnChartItemClickListener  {

    // 折线图
    private LineChartNewView chartView;

    // 分布图类型
    private int statisticsType;

    // Header标题
    private String chartTitle;


    // 横坐标和关注度
    private List<String> counts;
    private List<String> rates;
    private List<String> titles;
    /**
     * counts, rates, titles and details are parallel lists: index i in each describes the same
     * chart point, and a chart click position indexes details and titles.
     */
    private List<List<EntityAttentionRate>> details;

    @Override
    public View createHeaderView() {
        // Must be set before initChart, which picks titles from it; requestPage reads it later as
        // well.
        statisticsType = getStatisticsType();
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.head_layout_price, null, false);
        headerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));

        chartView = (LineChartNewView) findView(headerView, R.id.view_statistics_line_chart);
        chartView.setOnChartViewClickListener(this);
        // 空值初始化
        initChart();
        return headerView;
    }

    private void initChart(){
        counts = new ArrayList<>();
        rates = new ArrayList<>();
        titles = new ArrayList<>();
        details = new ArrayList<>();

        chartTitle = statisticsType == 2903 ?
                "车源价格的车源量及关注度分布(%)" : "车源车龄的车源量及关注度分布(%)";
        // 默认数据
        String[] rateData = getActivity().getResources().getStringArray(R.array.car_age_and_price_data);
        // The default-value array supplies both counts and rates and must be at least as long as
        // the title array, since it is read by the title index.
        List<String> rateList = Arrays.asList(rateData);
        // 标题
        List<String> titleList = new ArrayList<>();
        String[] titleData;
        // Type 2903 uses the price titles; any other code uses the age titles.
        if (statisticsType == 2903) {
            titleData = getActivity().getResources().getStringArray(R.array.car_price_title);
        } else {
            titleData = getActivity().getResources().getStringArray(R.array.car_age_title);
        }
        titleList = Arrays.asList(titleData);

        for (int i=0; i<titleList.size(); i++) {
            titles.add(titleList.get(i));
            counts.add(rateList.get(i));
            rates.add(rateList.get(i));
        }
        // 设置ChartData
        chartView.setChartData(counts, rates, titles, chartTitle,false);
    }

    public static PriceAgeFragment newInstance(Bundle bundle){
        PriceAgeFragment fragment = new PriceAgeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestPage(int pageNo, final int position) {
        ReqManager.getInstance().reqProCarByPriceOrAge(new Callback<RespProCarByCondition>() {
            @Override
            public void onSuccess(RespProCarByCondition data) {
                if (isValid(data) && data.getResult() != null) {
                    List<Object> result = new ArrayList<>();
                    // A single placeholder row goes to the handler; the real values are drawn into
                    // the chart header by renderChart.
                    result.add(" ");
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.arg2 = position;
                    msg.obj = result;
                    msg.what = 1;
                    handler.sendMessage(msg);
                    renderChart(data.getResult());
                    setDataLoaded(true);
                }
            }

            @Override
            public void onFailure(RespProCarByCondition result) {
                isInvalid(result);
            }
        }, getQueryKey(), getQueryValue(), statisticsType == 2903 ? true : false);
    }

    /**
     * 重绘折线图
     */
    private void renderChart(List<EntityProvCarByCondition> data){
        // Clears all four lists together and refills them from non-null entries only, so they stay
        // the same length; a null list leaves the chart unchanged.
        if (data != null) {
            details.clear();
            counts.clear();
            titles.clear();
            rates.clear();
            for (int i=0; i<data.size(); i++) {
                if (data.get(i) != null) {
                    EntityProvCarByCondition carCondition = data.get(i);
                    if (carCondition != null) {
                        counts.add(carCondition.getCount());
                        rates.add(carCondition.getRate());
                        titles.add(carCondition.getTitle());
                        details.add(carCondition.getDetails());
                    }
                }
            }
            // 折线图
            chartView.setChartData(counts, rates, titles, chartTitle, true);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Clicks before any response, when details is still empty, or past the last point do
        // nothing.
        if (details != null && details.size() > position) {
            Loop3DPagerActivity.start(getActivity(), position,
                    details, titles);
        }
    }

}
