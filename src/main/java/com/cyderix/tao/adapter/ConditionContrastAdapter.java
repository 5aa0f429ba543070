/*
 * Shows a comparison table of conditions, one row per EntityBusinseeDetail.EntityCarCompare, with
 * the item's name as row title, its source value in the customer column and its to value in the
 * mine column. RecyclerView's create and bind calls go through inflateHolder and bindItem. The two
 * tip labels appear only on the first row.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBusinseeDetail;
import com.cyderix.tao.util.ViewUtils;

/**
 * 客户车辆条件对比Adapter
 */
public class ConditionContrastAdapter extends BaseRecyclerAdapter {

    public ConditionContrastAdapter(Context context) {
        super(context);
    }

    public ContrastHolder inflateHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_lv_condition_contrast, parent, false);
        return new ContrastHolder(view);
    }

    /**
     * Counts the items field directly and returns 0 when it is null, so an adapter with no data
     * shows no rows.
     */
    @Override public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override public void bindItem(BaseViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
        ContrastHolder holder = (ContrastHolder) viewHolder;
        EntityBusinseeDetail.EntityCarCompare compare = (EntityBusinseeDetail.EntityCarCompare)
                getItem(position);
        if (compare != null) {
            // One visibility value drives both tips; GONE takes the tips out of the layout on
            // later rows and also resets recycled holders that last showed row 0.
            int showTips = position == 0 ? View.VISIBLE : View.GONE;
            holder.mineTips.setVisibility(showTips);
            holder.customerTips.setVisibility(showTips);
            holder.title.setText(compare.getName());
            holder.customer.setText(compare.getSource());
            holder.mine.setText(compare.getTo());
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public static class ContrastHolder extends BaseViewHolder {
        TextView title;
        TextView customer;
        TextView mine;
        TextView customerTips;
        TextView mineTips;

        public ContrastHolder(View itemView) {
            super(itemView);
            title = ViewUtils.findView(itemView, R.id.tv_item_lv_condition_constrast_title);
            customer = ViewUtils.findView(itemView,
                    R.id.tv_item_lv_condition_constrast_customer);
            mine = ViewUtils.findView(itemView,
                    R.id.tv_item_lv_condition_constrast_mine);
            customerTips = ViewUtils.findView(itemView,
                    R.id.tv_item_lv_condition_constrast_customer_tips);
            mineTips = ViewUtils.findView(itemView,
                    R.id.tv_item_lv_condition_constrast_mine_tips);
        }
    }
}
