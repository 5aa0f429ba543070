/*
 * Lists contacts with a name, a phone number and a select icon, and makes the list act as a single
 * choice. A click marks the tapped contact as default, clears the rest, redraws every row and only
 * then calls the listener, so the listener sees the updated flags.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.ItemHolder;
import com.cyderix.tao.adapter.base.ListBaseAdapter;
import com.cyderix.tao.entity.EntityLinkMan;

import java.util.List;

/**
 * 选择身份(联系人)列表: 点中的联系人标为默认(IsDefaultLinkMan 为 1), 其余清零, 再通知监听
 */
public class LinkManAdapter2 extends ListBaseAdapter<EntityLinkMan> {

    private View.OnClickListener itemClickListener;

    public LinkManAdapter2(Context context, int layoutId, List<EntityLinkMan> items) {
        super(context, layoutId, items);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void bindItem(ItemHolder holder, final EntityLinkMan item) {
        TextView nameView = holder.findView(R.id.item_link_man_tv_name);
        TextView phoneView = holder.findView(R.id.item_link_man_tv_phone);
        ImageView selectView = holder.findView(R.id.item_link_man_iv_select);
        nameView.setText(item.getLinkmanName());
        phoneView.setText(item.getLinkmanMobile());
        // Only the value 1 shows the pressed icon; any other value shows the normal one.
        selectView.setImageResource(item.getIsDefaultLinkMan() == 1 ? R.drawable.select_pressed : R.drawable.select_normal);
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EntityLinkMan linkMan : items) {
                    // Comparison is by reference, so only the bound object becomes 1, even if
                    // another entry holds equal data.
                    linkMan.setIsDefaultLinkMan(linkMan == item ? 1 : 0);
                }
                // Without this refresh the other rows would keep their old icons.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }
}
