/*
 * Shows a plain list of titles, binding each String item into one TextView; an item of any other
 * type would fail the cast in bindItem.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.util.ViewUtils;

/**
 * 数据统计适配器
 */
public class StatisticsDataAdapter extends BaseRecyclerAdapter {
    public StatisticsDataAdapter(Context context) {
        super(context);
    }

    @Override
    public StatisticsDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_rv_statistics_data, parent, false);
        return new StatisticsDataHolder(layout);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        super.bindItem(holder, position);
        StatisticsDataHolder dataHolder = (StatisticsDataHolder) holder;
        String title = (String) getItem(position);
        // A null item leaves whatever text the recycled holder showed before.
        if (title != null) {
            dataHolder.titleView.setText(title);
        }
    }

    public static class StatisticsDataHolder extends BaseViewHolder {
        TextView titleView;

        /**
         * The title view is looked up once per holder, so each bind only sets its text.
         */
        public StatisticsDataHolder(View itemView) {
            super(itemView);
            titleView = ViewUtils.findView(itemView, R.id.item_rv_statistics_tv_title);
        }
    }
}
