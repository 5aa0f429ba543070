/*
 * Fills a horizontal list of share cover styles, where each row shows the style's picture and
 * name, a "new" badge and a selected mark. setItems records the list's height before the data is
 * set, so the redraw it triggers makes each row that tall. updateSelection marks exactly one style
 * as selected by object identity and redraws.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.ItemHolder;
import com.cyderix.tao.adapter.base.ListBaseAdapter;
import com.cyderix.tao.entity.EntityShareStyle;
import com.cyderix.tao.util.ImageLoader;

import java.util.List;

/**
 * 分享封皮样式横向列表
 */
public class ShareStyleAdapter extends ListBaseAdapter<EntityShareStyle> {

    /**
     * Row height in pixels; 0 until setItems is called, and 0 leaves the row layout's own height.
     */
    private int itemHeight;

    public ShareStyleAdapter(Context context, int layoutId) {
        super(context, layoutId, null);
    }

    /**
     * @param listHeight 列表高度, 每项与列表同高
     */
    public void setItems(List<EntityShareStyle> list, int listHeight) {
        // Set before setData, because setData's notifyDataSetChanged triggers the bindItem calls
        // that read it.
        itemHeight = listHeight;
        setData(list);
    }

    /**
     * 只保留 selected 一项为选中
     */
    public void updateSelection(int position, EntityShareStyle selected) {
        if (items != null) {
            for (EntityShareStyle style : items) {
                // The comparison is by reference, so a selected object that is not in the list
                // leaves every style unselected.
                style.setSelect(style == selected);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(ItemHolder holder, EntityShareStyle item) {
        ViewGroup.LayoutParams params = holder.getView().getLayoutParams();
        // Params are only changed when a positive height was given and the row already has layout
        // params.
        if (itemHeight > 0 && params != null) {
            params.height = itemHeight;
        }
        ImageView picView = holder.findView(R.id.item_lv_share_style_iv_pic);
        ImageView newView = holder.findView(R.id.item_lv_share_style_iv_new);
        ImageView selectedView = holder.findView(R.id.item_lv_share_style_iv_selected);
        TextView nameView = holder.findView(R.id.item_lv_share_style_tv_name);
        ImageLoader.getInstance().displayImageWithPlaceholder(item.getTemppic(), picView, R.mipmap.img_place, R.mipmap.img_place);
        nameView.setText(item.getTempname());
        // Only an isnew value of exactly 1 shows the badge; any other value hides it.
        newView.setVisibility(item.getIsnew() == 1 ? View.VISIBLE : View.GONE);
        selectedView.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
    }
}
