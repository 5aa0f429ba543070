/*
 * Shows vehicle-level or country-of-origin statistics, chosen by the type code: 2905 selects level
 * and any other code selects country. The header shows a matching title, and the list starts with
 * zero-valued rows for every category of the chosen kind. requestPage then fetches the real rows
 * with the query key and value and hands the result list to the inherited handler. The
 * statisticsType field here is this class's own copy, set when the header is built.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.LevelStatisticsAdapter;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.entity.EntityProvCarByCondition;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespProCarByCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * 级别与国别统计Fragment
 */
public class LevelFragment extends BaseStatisticsFragment {

    // 分布图类型
    private int statisticsType;

    // HeadView
    private TextView titleView;

    /**
     * Sets statisticsType before anything reads it: the base builds the header before calling
     * createListAdapter, and requestPage also depends on it.
     */
    @Override
    public View createHeaderView() {
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.head_layout_level, null, false);
        // Full width, with the height wrapping the title (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
        headerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1,-2));
        statisticsType = getStatisticsType();
        titleView = (TextView) findView(headerView,R.id.tv_level_head_title);

        // Type 2905 gets the level title; any other code, not only the country type, gets the
        // country title.
        titleView.setText(statisticsType == 2905
                ? "车源级别的车源量及关注度分布(%)" : "车源国别的车源量及关注度分布(%)" );

        return headerView;
    }

    /**
     * The arguments must carry the type under STATISTICS_TYPE_KEY; without it the type is 0 and
     * the country layout and request are used.
     */
    public static LevelFragment newInstance(Bundle bundle){
        LevelFragment fragment = new LevelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Fills the list with zero count and zero rate rows so every category shows before the
        // response arrives.
        LevelStatisticsAdapter adapter = new LevelStatisticsAdapter(getActivity());
        List<EntityProvCarByCondition> list = new ArrayList<>();
        List<EntityProvCarByCondition> list_2 = new ArrayList<>();

        // Nine vehicle-level categories, used for type 2905.
        EntityProvCarByCondition carByCondition_1 = new EntityProvCarByCondition();
        carByCondition_1.setCount("0");
        carByCondition_1.setRate("0");
        carByCondition_1.setTitle("紧凑车型");
        EntityProvCarByCondition carByCondition_2 = new EntityProvCarByCondition();
        carByCondition_2.setCount("0");
        carByCondition_2.setRate("0");
        carByCondition_2.setTitle("SUV");
        EntityProvCarByCondition carByCondition_3 = new EntityProvCarByCondition();
        carByCondition_3.setCount("0");
        carByCondition_3.setRate("0");
        carByCondition_3.setTitle("中型车");
        EntityProvCarByCondition carByCondition_4 = new EntityProvCarByCondition();
        carByCondition_4.setCount("0");
        carByCondition_4.setRate("0");
        carByCondition_4.setTitle("小型车");


        EntityProvCarByCondition carByCondition_5 = new EntityProvCarByCondition();
        carByCondition_5.setCount("0");
        carByCondition_5.setRate("0");
        carByCondition_5.setTitle("中大型车");
        EntityProvCarByCondition carByCondition_6 = new EntityProvCarByCondition();
        carByCondition_6.setCount("0");
        carByCondition_6.setRate("0");
        carByCondition_6.setTitle("MPV");
        EntityProvCarByCondition carByCondition_7 = new EntityProvCarByCondition();
        carByCondition_7.setCount("0");
        carByCondition_7.setRate("0");
        carByCondition_7.setTitle("微型车");
        EntityProvCarByCondition carByCondition_8 = new EntityProvCarByCondition();
        carByCondition_8.setCount("0");
        carByCondition_8.setRate("0");
        carByCondition_8.setTitle("面包车");
        EntityProvCarByCondition carByCondition_9 = new EntityProvCarByCondition();
        carByCondition_9.setCount("0");
        carByCondition_9.setRate("0");
        carByCondition_9.setTitle("豪华车");


        list.add(carByCondition_1);
        list.add(carByCondition_2);
        list.add(carByCondition_3);
        list.add(carByCondition_4);
        list.add(carByCondition_5);
        list.add(carByCondition_6);
        list.add(carByCondition_7);
        list.add(carByCondition_8);
        list.add(carByCondition_9);


        // Six country-of-origin categories, used for any other type.
        EntityProvCarByCondition carByCondition_10 = new EntityProvCarByCondition();
        carByCondition_10.setCount("0");
        carByCondition_10.setRate("0");
        carByCondition_10.setTitle("德系");
        EntityProvCarByCondition carByCondition_11 = new EntityProvCarByCondition();
        carByCondition_11.setCount("0");
        carByCondition_11.setRate("0");
        carByCondition_11.setTitle("国产");
        EntityProvCarByCondition carByCondition_12 = new EntityProvCarByCondition();
        carByCondition_12.setCount("0");
        carByCondition_12.setRate("0");
        carByCondition_12.setTitle("日系");
        EntityProvCarByCondition carByCondition_13 = new EntityProvCarByCondition();
        carByCondition_13.setCount("0");
        carByCondition_13.setRate("0");
        carByCondition_13.setTitle("美系");
        EntityProvCarByCondition carByCondition_14 = new EntityProvCarByCondition();
        carByCondition_14.setCount("0");
        carByCondition_14.setRate("0");
        carByCondition_14.setTitle("韩系");
        EntityProvCarByCondition carByCondition_15 = new EntityProvCarByCondition();
        carByCondition_15.setCount("0");
        carByCondition_15.setRate("0");
        carByCondition_15.setTitle("法系");

        list_2.add(carByCondition_10);
        list_2.add(carByCondition_11);
        list_2.add(carByCondition_12);
        list_2.add(carByCondition_13);
        list_2.add(carByCondition_14);
        list_2.add(carByCondition_15);

        if (statisticsType == 2905) {
            adapter.setData(list, true);
        } else {
            adapter.setData(list_2, true);
        }
        return adapter;
    }

    @Override
    public void requestPage(int pageNo, final int position) {
        // The last argument is true for the level type and false otherwise; the query key and
        // value are passed through as stored.
        ReqManager.getInstance().reqProCarByCountryOrLevel(
                new Callback<RespProCarByCondition>() {
                    @Override
                    public void onSuccess(RespProCarByCondition data) {
                        if (isValid(data) && data.getResult()!=null) {
                            Message msg = new Message();
                            msg.arg1 = 1;
                            msg.arg2 = position;
                            // Unlike the map and chart pages, the response list itself goes to the
                            // handler as the row data.
                            msg.obj = data.getResult();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            // The page is marked loaded only after a valid, non-null result has
                            // been posted.
                            setDataLoaded(true);
                        }
                    }

                    @Override
                    public void onFailure(RespProCarByCondition res) {
                        isInvalid(res);
                    }

                },getQueryKey(),getQueryValue(),statisticsType == 2905);
    }

}
