/*
 * Base class for ListView and GridView adapters. Subclasses supply only bindItem, which receives
 * an ItemHolder and the item. getView inflates a row only when no convertView is given, taking the
 * layout from ItemViewTypeSupport, and otherwise reuses the holder stored as the row's tag. The
 * layout id is consulted only at inflation, so a recycled row keeps its first layout. Correct
 * reuse therefore relies on getItemViewType keeping rows of different layouts apart.
 */
package com.cyderix.tao.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 适配器基类, 行布局由 ItemViewTypeSupport 决定
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    private ItemViewTypeSupport<T> typeSupport;

    public ListBaseAdapter(Context context, List<T> items, ItemViewTypeSupport<T> typeSupport) {
        this.context = context;
        // The list is held by reference, not copied, so later changes to it show after
        // notifyDataSetChanged.
        this.items = items;
        this.typeSupport = typeSupport;
    }

    /**
     * 只有一种行布局
     */
    public ListBaseAdapter(Context context, final int layoutId, List<T> items) {
        // A single view type, 0, with the same layout for every row.
        this(context, items, new ItemViewTypeSupport<T>() {
            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public int getItemViewType(int position, T item) {
                return 0;
            }

            @Override
            public int getItemLayoutId(int position, T item) {
                return layoutId;
            }
        });
    }

    protected abstract void bindItem(ItemHolder holder, T item);

    public void setData(List<T> items) {
        // Replaces the reference without copying; a null list makes getCount return 0.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it shifts when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return typeSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return typeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ItemHolder holder;
        if (convertView == null) {
            int layoutId = typeSupport.getItemLayoutId(position, item);
            holder = new ItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), layoutId);
        } else {
            // A convertView is assumed to come from this adapter, carrying an ItemHolder as its
            // tag.
            holder = (ItemHolder) convertView.getTag();
        }
        bindItem(holder, item);
        return holder.getView();
    }
}
