package com.cyderix.tao.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表行的 ViewHolder 基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
