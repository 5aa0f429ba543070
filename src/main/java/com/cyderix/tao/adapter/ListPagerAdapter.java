/*
 * A pager adapter over a list that leaves page views to subclasses through createView. Each view
 * is cached by position from instantiateItem until destroyItem, which removes it from both the
 * container and the cache.
 */
package com.cyderix.tao.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class ListPagerAdapter<T> extends PagerAdapter {
    private ArrayList<T> items;
    private SparseArray<View> viewCache = new SparseArray<>();

    public ListPagerAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public void setData(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a list
        // passed to setData replaces the pages already shown.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = createView(position);
            viewCache.put(position, view);
        }

        // A view may have only one parent, so a cached view still attached elsewhere is detached
        // first by clearing that parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewCache.get(position));
        viewCache.remove(position);
    }

    public abstract View createView(int position);

    public T getItem(int position) {
        // Returns null for a null or empty list; an out-of-range index still throws from
        // ArrayList.get.
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }
}
