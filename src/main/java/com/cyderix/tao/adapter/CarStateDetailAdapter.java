/*
 * Shows a timeline of car state records, each row with an icon, a record text and a creation time
 * taken from an EntityStateDetail. RecyclerView's create and bind calls go through inflateHolder
 * and bindItem. Only the first row is styled as current, with a blue icon and blue text, while all
 * later rows use a grey icon and grey text.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityStateDetail;
import com.cyderix.tao.util.ViewUtils;

/**
 * 车辆状态动态Adapter
 */
public class CarStateDetailAdapter extends BaseRecyclerAdapter {

    public CarStateDetailAdapter(Context context) {
        super(context);
    }

    public StateDetailHolder inflateHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_rv_car_state_detail, parent, false);
        return new StateDetailHolder(view);
    }

    @Override public void bindItem(BaseViewHolder viewHolder, int position) {
        super.bindItem(viewHolder, position);
        StateDetailHolder holder = (StateDetailHolder) viewHolder;
        EntityStateDetail detail = (EntityStateDetail) getItem(position);
        if (detail != null) {
            // Both branches set the icon and both text colours, so a recycled holder never carries
            // the blue styling of row 0 to another position.
            if (position == 0) {
                holder.stateIcon.setImageResource(R.mipmap.ic_zht_blue);
                holder.stateTime.setTextColor(context.getResources().getColor(R.color.blue_2));
                holder.stateTitle.setTextColor(context.getResources().getColor(R.color.blue_2));
            } else {
                holder.stateTime.setTextColor(context.getResources().getColor(R.color.gray_1));
                holder.stateTitle.setTextColor(context.getResources().getColor(R.color.gray_1));
                holder.stateIcon.setImageResource(R.mipmap.ic_zht_grey);
            }
            // Time comes from getCreatetime and the title from getVisrecord, set after the colours
            // for every non-null record.
            holder.stateTime.setText(detail.getCreatetime());
            holder.stateTitle.setText(detail.getVisrecord());
        }
    }

    public static class StateDetailHolder extends BaseViewHolder {
        ImageView stateIcon;
        TextView stateTitle;
        TextView stateTime;

        public StateDetailHolder(View itemView) {
            super(itemView);
            stateIcon = ViewUtils.findView(itemView, R.id.iv_car_state_detail_img);
            stateTitle = ViewUtils.findView(itemView, R.id.tv_car_state_detail_title);
            stateTime = ViewUtils.findView(itemView, R.id.tv_car_state_detail_time);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }
}
