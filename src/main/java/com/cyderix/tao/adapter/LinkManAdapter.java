/*
 * Shows one row per contact. An entry with neither a name nor a mobile number becomes an "add" row
 * that shows only the add icon; any other entry shows its name, phone and an arrow. Tapping either
 * kind opens `LinkManOpeActivity`, passing whether it is an add, the entry's id as text, its name,
 * its mobile and the row position.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.activity.shop.linkman.LinkManOpeActivity;
import com.cyderix.tao.entity.EntityLinkMan;
import com.cyderix.tao.util.ViewUtils;

public class LinkManAdapter extends BaseRecyclerAdapter {

    public LinkManAdapter(Context context) {
        super(context);
    }

    @Override
    public LinkManViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_link_man_mag, parent, false);
        return new LinkManViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder h, final int position) {
        super.bindItem(h, position);
        LinkManViewHolder holder = (LinkManViewHolder) h;
        final EntityLinkMan linkMan = (EntityLinkMan) getItem(position);
        if (linkMan == null) {
            return;
        }
        // The add flag is recomputed from the entity when tapped, using the same rule as the one
        // applied for display below.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAdd = TextUtils.isEmpty(linkMan.getLinkmanMobile()) && TextUtils.isEmpty(linkMan.getLinkmanName());
                LinkManOpeActivity.launch(context, isAdd, String.valueOf(linkMan.getDVLId()), linkMan.getLinkmanName(), linkMan.getLinkmanMobile(), position);
            }
        });
        // Example: an empty name with a null mobile is an add row, while an empty name with a
        // mobile set shows the info layout with a blank name.
        boolean isAdd = TextUtils.isEmpty(linkMan.getLinkmanName()) && TextUtils.isEmpty(linkMan.getLinkmanMobile());

        // All three visibilities are set on every bind in both cases, so a reused holder never
        // keeps the previous row's mode.
        holder.infoLayout.setVisibility(isAdd ? View.GONE: View.VISIBLE);
        holder.arrowView.setVisibility(isAdd ?  View.GONE: View.VISIBLE);
        holder.addView.setVisibility(isAdd ?  View.VISIBLE: View.GONE);

        // The text is written even for add rows, where the info layout holding these views is
        // hidden.
        holder.nameView.setText(linkMan.getLinkmanName());
        holder.phoneView.setText(linkMan.getLinkmanMobile());
    }

    public static class LinkManViewHolder extends BaseViewHolder {

        ViewGroup infoLayout;

        TextView nameView;

        TextView phoneView;

        ImageView arrowView;

        ImageView addView;

        public LinkManViewHolder(View view) {
            super(view);
            infoLayout = (ViewGroup) ViewUtils.findView(view, R.id.item_rv_link_man_mag_layout_info);
            nameView = (TextView) ViewUtils.findView(view, R.id.item_rv_link_man_mag_tv_name);
            phoneView = (TextView) ViewUtils.findView(view, R.id.item_rv_link_man_mag_tv_phone);
            arrowView = (ImageView) ViewUtils.findView(view, R.id.item_rv_link_man_mag_iv_arrow);
            addView = (ImageView) ViewUtils.findView(view, R.id.item_rv_link_man_mag_iv_add);
        }

    }

}
