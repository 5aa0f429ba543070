/*
 * Lists provinces by name in rows that reuse the area-selection layout, and reports taps by
 * adapter position to an IndexListener. The listener comes through setListener after construction
 * and is checked for null on each click, so it can be set or replaced after rows are bound.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.IndexListener;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityAreaSelect;
import com.cyderix.tao.util.ViewUtils;

/**
 * 省份列表适配器
 */
public class ProvinceSelectAdapter extends BaseRecyclerAdapter {
    private IndexListener listener;

    public ProvinceSelectAdapter(Context context) {
        super(context);
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    @Override
    public ProvinceSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View item = LayoutInflater.from(context).inflate(R.layout.item_rv_select_area, parent, false);
        return new ProvinceSelectHolder(item);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        super.bindItem(holder, position);
        ProvinceSelectHolder provinceSelectHolder = (ProvinceSelectHolder) holder;
        EntityAreaSelect areaSelect = (EntityAreaSelect) getItem(position);
        if (areaSelect != null) {
            // Attached to every non-null item; the captured position is the one at bind time, so
            // the item must be rebound if positions shift.
            provinceSelectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onIndexChanged(position);
                    }
                }
            });
            // Uses the same TextView ID as the city list, because both adapters inflate the same
            // row layout.
            provinceSelectHolder.nameView.setText(areaSelect.getName());
        }
    }

    /**
     * Holder
     */
    public static class ProvinceSelectHolder extends BaseViewHolder {
        TextView nameView;

        public ProvinceSelectHolder(View itemView) {
            super(itemView);
            nameView = ViewUtils.findView(itemView, R.id.item_rv_select_area_tv_prov_name);
        }
    }
}
