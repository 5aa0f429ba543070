/*
 * Lists past valuations in a RecyclerView: onCreateViewHolder inflates each row into a
 * ValuationHistoryHolder that looks up its five views once. bindItem fills those views from the
 * EntityValuationHistory at the row's position. A tap on a row opens BuyCarEvaluateActivity for
 * that valuation's id.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.tool.BuyCarEvaluateActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityValuationHistory;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

/**
 * 估价历史列表, 点击打开该次估价结果
 */
public class ValuationHistoryAdapter extends BaseRecyclerAdapter {

    public ValuationHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ValuationHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base method returns null, so its result is ignored and the real holder is built
        // below.
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_valuation_history, parent, false);
        return new ValuationHistoryHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder h, int position) {
        super.bindItem(h, position);
        ValuationHistoryHolder holder = (ValuationHistoryHolder) h;
        // getItem returns null for an out-of-range position, and the check below then leaves the
        // row unbound; the cast assumes every item is an EntityValuationHistory.
        final EntityValuationHistory history = (EntityValuationHistory) getItem(position);
        if (history == null) {
            return;
        }
        ImageLoader.getInstance().displayImageDefault(history.getCarpic(), holder.picView);
        holder.nameView.setText(history.getCarname());
        // The line joins the date and mileage around " / ", so values A and B show as "A / B". A
        // null field is printed by String.format as the text null.
        holder.infoView.setText(String.format("%s / %s", history.getOnsaledate(), history.getDrivingmileage()));
        holder.cityView.setText(history.getCityname());
        holder.dateView.setText(history.getQuerydate());
        // The listener is replaced on every bind, so a recycled row opens the valuation it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the valuation's id is passed, and the opened page works from that id.
                BuyCarEvaluateActivity.start(context, history.getId());
            }
        });
    }

    public static class ValuationHistoryHolder extends BaseViewHolder {
        ImageView picView;
        TextView nameView;
        TextView infoView;
        TextView cityView;
        TextView dateView;

        public ValuationHistoryHolder(View view) {
            super(view);
            picView = (ImageView) ViewUtils.findView(view, R.id.item_valuation_history_iv_pic);
            nameView = (TextView) ViewUtils.findView(view, R.id.item_valuation_history_tv_name);
            infoView = (TextView) ViewUtils.findView(view, R.id.item_valuation_history_tv_info);
            cityView = (TextView) ViewUtils.findView(view, R.id.item_valuation_history_tv_city);
            dateView = (TextView) ViewUtils.findView(view, R.id.item_valuation_history_tv_date);
        }
    }
}
