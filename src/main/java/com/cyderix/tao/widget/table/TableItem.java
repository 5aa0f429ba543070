/*
 * Row of a table list: reports divider, icon-hidden and clickable state.
 */
package com.cyderix.tao.widget.table;

/**
 * MTableViewItem 的列表项
 */
public abstract class TableItem {

    public abstract boolean isDivider();

    public abstract boolean isIconHidden();

    public abstract boolean isClickable();
}
