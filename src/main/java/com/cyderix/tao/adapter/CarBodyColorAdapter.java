/*
 * Fills each grid cell's TextView from one EntityCarBodyColor: the colour name as text,
 * getBgColorRes as a background resource and getTxtColorRes as the text colour. ListBaseAdapter
 * supplies the holder and the item, so bindItem only sets these three properties.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.ItemHolder;
import com.cyderix.tao.adapter.base.ListBaseAdapter;
import com.cyderix.tao.entity.EntityCarBodyColor;

import java.util.List;

/**
 * 车身颜色宫格适配器: 每格以颜色为背景显示颜色名
 */
public class CarBodyColorAdapter extends ListBaseAdapter<EntityCarBodyColor> {

    public CarBodyColorAdapter(Context context, int layoutId, List<EntityCarBodyColor> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindItem(ItemHolder holder, EntityCarBodyColor item) {
        TextView nameView = holder.findView(R.id.item_gv_carbody_color_tv_name);
        nameView.setText(item.getColorName());
        // 背景为颜色资源 id, 字体颜色为颜色值(carBodyTxtColors)
        nameView.setBackgroundResource(item.getBgColorRes());
        nameView.setTextColor(item.getTxtColorRes());
    }
}
