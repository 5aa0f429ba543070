/*
 * Shows statistics rows in which each item is a list of rate entries. bindItem titles the row by
 * position, writes each entry's name into the matching child of the tips layout, and hands the
 * entries' percentages to the ring chart. StatisticsViewHolder finds the chart, title and tips
 * layout once from a single row layout.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityAttentionRate;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.chartview.RingStatisticalChartView;

import java.util.List;

public class StatisticsAdapter extends BaseRecyclerAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    public StatisticsAdapter(Context context) {
        super(context);
    }

    public StatisticsViewHolder inflateHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View itemView = null;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_rv_other_statistics_data, parent, false);
        return new StatisticsViewHolder(itemView);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);

        StatisticsViewHolder viewHolder = (StatisticsViewHolder) holder;

        List<EntityAttentionRate> list = (List<EntityAttentionRate>) getItem(position);
        if(list != null) {
            // Only position 0 gets the first label; every other position gets the second.
            viewHolder.titleView.setText(position == 0 ?"排量":"里程");
            // Entry i labels tips child i, so the tips layout must have at least as many TextView
            // children as the list has entries. A null entry leaves its slot at 0 and its label
            // unchanged. For example, rates 0.2, 0.3 and 0.5 give {0.2f, 0.3f, 0.5f}.
            float[] percentDatas=new float[list.size()];
            for(int i = 0; i < list.size(); i++) {
                EntityAttentionRate percentEntity = list.get(i);
                if(percentEntity != null) {
                    TextView view = (TextView) viewHolder.tipsLayout.getChildAt(i);
                    view.setText(percentEntity.getName());
                    percentDatas[i] =percentEntity.getFloatPercent();
                }
            }
            viewHolder.chartView.setPercentDatas(percentDatas);
        }
    }



    /**
     * The holder keeps the chart, the title and the layout whose children act as per-entry labels,
     * and all of them are found once when the holder is created.
     */
    public static class StatisticsViewHolder extends BaseViewHolder {
        RingStatisticalChartView chartView;
        TextView titleView;
        LinearLayout tipsLayout;

        public StatisticsViewHolder(View itemView) {
            super(itemView);
            chartView=(RingStatisticalChartView)ViewUtils.findView(itemView,R.id.item_rv_statistics_chart_other_chartview);
            titleView =(TextView)ViewUtils.findView(itemView,R.id.item_tv_statistics_other_title);
            tipsLayout = (LinearLayout) ViewUtils.findView(itemView,R.id.item_tv_statistics_other_tips_layout);
        }
    }
}
