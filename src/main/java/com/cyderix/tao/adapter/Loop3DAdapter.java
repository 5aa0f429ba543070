/*
 * Makes one page per title, each holding a nested vertical RecyclerView of EntityAttentionRate
 * rows. The titles become the adapter data, while dataLists is a parallel list read at the same
 * position, so dataLists.get(i) belongs to title i.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityAttentionRate;
import com.cyderix.tao.util.ViewUtils;

import java.util.List;

/**
 * 关注率轮播: 每个标题一页, 页内为该标题的关注率列表
 */
public class Loop3DAdapter extends BaseRecyclerAdapter {

    private List<List<EntityAttentionRate>> dataLists;

    public Loop3DAdapter(Context context, List<List<EntityAttentionRate>> dataLists, List<String> titles) {
        super(context);
        this.dataLists = dataLists;
        // Titles must line up with dataLists by index; a title without a matching list still shows
        // but gets no rate rows.
        setData(titles, true);
    }

    @Override
    public Loop3DHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_loop_3d, parent, false);
        return new Loop3DHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder h, int position) {
        super.bindItem(h, position);
        Loop3DHolder holder = (Loop3DHolder) h;
        holder.titleView.setText((String) getItem(position));
        if (dataLists != null && position < dataLists.size()) {
            // A new AttentionRateAdapter is set on each bind; when position is past the end of
            // dataLists, the recycled inner list keeps whatever adapter it had.
            holder.rateList.setAdapter(new AttentionRateAdapter(context, dataLists.get(position)));
        }
    }

    public static class Loop3DHolder extends BaseViewHolder {
        TextView titleView;
        RecyclerView rateList;

        public Loop3DHolder(View view) {
            super(view);
            titleView = (TextView) ViewUtils.findView(view, R.id.item_loop_3d_tv_title);
            rateList = (RecyclerView) ViewUtils.findView(view, R.id.item_loop_3d_rv);
            // The layout manager is set once per holder, before bindItem ever attaches an adapter.
            rateList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }
}
