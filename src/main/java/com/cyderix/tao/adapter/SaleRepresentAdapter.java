/*
 * Shows sales representatives as a tappable list where each tap toggles the item's own select flag
 * and redraws the list. The selection lives only in the EntityLinkMan objects, and
 * getSelectedLinkMan reads it back in list order. That same lookup enforces the limit: before a
 * new selection, it checks whether a second selected item already exists.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.ItemHolder;
import com.cyderix.tao.adapter.base.ListBaseAdapter;
import com.cyderix.tao.entity.EntityLinkMan;

import java.util.List;

/**
 * 销售代表多选列表, 最多选两个
 */
public class SaleRepresentAdapter extends ListBaseAdapter<EntityLinkMan> {

    /**
     * The limit, checked through getSelectedLinkMan(MAX_SELECTED - 1) in the click handler.
     */
    private static final int MAX_SELECTED = 2;

    public SaleRepresentAdapter(Context context, int layoutId, List<EntityLinkMan> items) {
        super(context, layoutId, items);
    }

    @Override
    protected void bindItem(ItemHolder holder, final EntityLinkMan item) {
        TextView nameView = holder.findView(R.id.item_lv_sale_represent_tv_name);
        TextView phoneView = holder.findView(R.id.item_lv_sale_represent_tv_phone);
        ImageView selectView = holder.findView(R.id.item_lv_sale_represent_iv_select);
        nameView.setText(item.getLinkmanName());
        phoneView.setText(item.getLinkmanMobile());
        selectView.setImageResource(item.isSelect() ? R.drawable.select_pressed : R.drawable.select_normal);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is non-null only when two items are already selected, so a third
                // selection is refused with a toast. Deselecting a selected item always passes.
                if (!item.isSelect() && getSelectedLinkMan(MAX_SELECTED - 1) != null) {
                    ToastUtil.show(context, "最多选择" + MAX_SELECTED + "个销售代表");
                    return;
                }
                item.setSelect(!item.isSelect());
                // The whole list is redrawn so every row's select icon matches its item's flag.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 第 index 个(从 0 起, 按列表顺序)选中的联系人, 没有时为 null
     */
    public EntityLinkMan getSelectedLinkMan(int index) {
        if (items != null) {
            for (EntityLinkMan linkMan : items) {
                // Because of the short-circuit, index is compared and then decremented only for
                // selected items. Example: with index 1 and items at positions 2 and 5 selected,
                // position 2 tests 1 == 0 and leaves index at 0, so position 5 is returned.
                if (linkMan.isSelect() && index-- == 0) {
                    return linkMan;
                }
            }
        }
        return null;
    }
}
