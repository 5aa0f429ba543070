/*
 * Row holding a custom view plus flags, all set after construction; it is never clickable.
 */
package com.cyderix.tao.widget.table;

import android.view.View;

/**
 * 自定义控件项；view 为空时是一个空白/分割线项
 */
public class TableViewCell extends TableItem {

    private View view;
    private boolean divider;
    private boolean fullWidth;
    private boolean topLineVisible;
    private boolean bottomLineVisible;

    public TableViewCell(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    /**
     * 分割线通栏显示（不留左侧图标位）
     */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setBottomLineVisible(boolean visible) {
        bottomLineVisible = visible;
    }

    /**
     * 分割线项；显示上下线的项也画作分割线
     */
    @Override
    public boolean isDivider() {
        // Showing a top or bottom line alone is enough to make the row count as a divider.
        return divider || topLineVisible || bottomLineVisible;
    }

    @Override
    public boolean isIconHidden() {
        return fullWidth;
    }

    @Override
    public boolean isClickable() {
        // Cells never report clickable, whatever their view does.
        return false;
    }
}
