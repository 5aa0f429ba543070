/*
 * Uses the same grouped layout as the car series list, but for EntitySeriesSelect items. Each row
 * shows a series name, with a brand header above the first row of each run of equal brand names,
 * so items must arrive grouped by brand. Taps report the bound position to the IndexListener.
 * containsSeries lets callers check for an entry before adding it.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntitySeriesSelect;
import com.cyderix.tao.util.ViewUtils;

/**
 * 车系选择适配器
 */
public class SeriesSelectAdapter extends BaseRecyclerAdapter {
    public static final String SEPARATOR = "----";//标注分隔符
    /**
     * Read at bind time; rows bound while it is null get no click handler.
     */
    private IndexListener listener;

    public SeriesSelectAdapter(Context context, IndexListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public SeriesSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_rv_sel_car, parent, false);
        return new SeriesSelectHolder(layout);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        super.bindItem(holder, position);
        SeriesSelectHolder carSeriaHolder = (SeriesSelectHolder) holder;
        EntitySeriesSelect carSeria = getSeriesAt(position);
        if (carSeria != null) {
            if (listener != null) {
                carSeriaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onIndexChanged(position);
                    }
                });
            }

            // Cleared on each bind so a recycled holder does not keep a header from its previous
            // row.
            carSeriaHolder.categoryView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(carSeria.getCb_Name())) {
                // Example: brand names X, Y, Y show headers at positions 0 and 1 only. The first
                // row has no predecessor, so preCategory is null and any non-empty brand name gets
                // a header.
                String preCategory = position >= 1 && getSeriesAt(position - 1) != null ? getSeriesAt(position - 1).getCb_Name() : null;
                if (!carSeria.getCb_Name().equals(preCategory)) {
                    carSeriaHolder.categoryView.setVisibility(View.VISIBLE);
                    carSeriaHolder.categoryView.setText(carSeria.getCb_Name());
                }
            }
            carSeriaHolder.titleView.setText(carSeria.getSeriename());
        }
    }

    public EntitySeriesSelect getSeriesAt(int position) {
        return (EntitySeriesSelect) getItem(position);
    }


    /**
     * 判断列表中是否已包含该车系
     */
    public boolean containsSeries(EntitySeriesSelect series) {
        // contains compares with equals, so the result depends on EntitySeriesSelect equality. It
        // is false for a null series or before any data is set.
        return series != null && items != null && items.contains(series);

    }

    public static class SeriesSelectHolder extends BaseViewHolder {
        TextView categoryView, titleView;

        public SeriesSelectHolder(View itemView) {
            super(itemView);
            categoryView = ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_category);
            titleView = ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_title);
        }
    }
}
