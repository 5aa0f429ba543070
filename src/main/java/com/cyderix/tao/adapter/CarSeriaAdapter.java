/*
 * Binds car series entries to rows that show a series name and a brand header above the first row
 * of each brand group. The header decision compares each item's brand name with the previous
 * item's, so a brand's series must sit next to each other in the list. Row taps report the adapter
 * position to the IndexListener. findPositionById maps a series ID back to a position for the
 * caller.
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
import com.cyderix.tao.entity.EntityCarSeria;
import com.cyderix.tao.util.ViewUtils;

/**
 * 车系选择适配器
 */
public class CarSeriaAdapter extends BaseRecyclerAdapter {
    public static final String SEPARATOR = "----";//标注分隔符
    /**
     * Checked at bind time; rows bound while it is null get no click handler at all.
     */
    private IndexListener listener;

    public CarSeriaAdapter(Context context, IndexListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public CarSeriaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_rv_sel_car, parent, false);
        return new CarSeriaHolder(layout);
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        super.bindItem(holder, position);
        CarSeriaHolder carSeriaHolder = (CarSeriaHolder) holder;
        EntityCarSeria carSeria = getSeriaAt(position);
        if (carSeria != null) {
            if (listener != null) {
                carSeriaHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one captured when the row was bound, so the row must
                        // be rebound if items shift.
                        listener.onIndexChanged(position);
                    }
                });
            }

            // Hidden first because holders are recycled; without this reset, a header shown for an
            // earlier row would stay on this one.
            carSeriaHolder.categoryView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(carSeria.getCb_Name())) {
                // Example: brand names A, A, B give headers at positions 0 and 2. Position 0 has
                // no predecessor, so preCategory is null and it gets a header whenever its brand
                // name is set.
                String preCategory = position >= 1 && getSeriaAt(position - 1) != null ? getSeriaAt(position - 1).getCb_Name() : null;
                if (!carSeria.getCb_Name().equals(preCategory)) {
                    carSeriaHolder.categoryView.setVisibility(View.VISIBLE);
                    carSeriaHolder.categoryView.setText(carSeria.getCb_Name());
                }
            }
            carSeriaHolder.titleView.setText(carSeria.getCs_ShowName());
        }
    }

    public EntityCarSeria getSeriaAt(int position) {
        return (EntityCarSeria) getItem(position);
    }

    /**
     * 找到车系ID对应的位置
     *
     * @param id 车系ID
     * @return 返回位置
     */
    public int findPositionById(String id) {
        if (!TextUtils.isEmpty(id)) {
            // A linear scan that returns the first match, so with duplicate IDs the earliest
            // position wins.
            for (int i = 0; i < getItemCount(); i++) {
                String csId = getSeriaAt(i).getCs_Id();
                if (id.equals(csId)) {
                    return i;
                }

            }
            // -1 means no item matched; an empty or null id also yields -1 below.
            return -1;
        }
        return -1;
    }

    public static class CarSeriaHolder extends BaseViewHolder {
        TextView categoryView, titleView;

        public CarSeriaHolder(View itemView) {
            super(itemView);
            categoryView = ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_category);
            titleView = ViewUtils.findView(itemView, R.id.item_lv_selcar_tv_title);

        }
    }
}
