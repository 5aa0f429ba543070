/*
 * Shows each contact's name and phone in a row built from the layoutId given at construction,
 * reusing convertView when one is offered. Every row shares the one click listener, which finds
 * the clicked contact through the row's tag.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.entity.EntityLinkMan;
import com.cyderix.tao.util.ViewUtils;

import java.util.List;

/**
 * 联系人列表: 每行的 tag 为该行的 EntityLinkMan, 点击时交给 setOnItemClickListener 的监听
 */
public class LinkManAdapter3 extends ArrayAdapter<EntityLinkMan> {

    private final int layoutId;
    private View.OnClickListener itemClickListener;

    public LinkManAdapter3(Context context, int layoutId, List<EntityLinkMan> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        EntityLinkMan linkMan = getItem(position);
        TextView nameView = (TextView) ViewUtils.findView(view, R.id.item_link_man2_tv_name);
        TextView phoneView = (TextView) ViewUtils.findView(view, R.id.item_link_man2_tv_phone);
        nameView.setText(linkMan.getLinkmanName());
        phoneView.setText(linkMan.getLinkmanMobile());
        // A reused row still carries its previous contact, so the tag must be reset on every call.
        view.setTag(linkMan);
        // The listener is read at bind time, so rows bound before setOnItemClickListener keep the
        // old value until they are bound again.
        view.setOnClickListener(itemClickListener);
        return view;
    }
}
