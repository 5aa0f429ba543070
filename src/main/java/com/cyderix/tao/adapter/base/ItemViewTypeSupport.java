/*
 * Lets a ListBaseAdapter choose a view type and a layout for each row from its position and item.
 */
package com.cyderix.tao.adapter.base;

/**
 * ListBaseAdapter 的行类型与布局
 */
public interface ItemViewTypeSupport<T> {

    int getViewTypeCount();

    /**
     * 取值 0 到 getViewTypeCount()-1
     */
    int getItemViewType(int position, T item);

    int getItemLayoutId(int position, T item);
}
