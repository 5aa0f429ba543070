/*
 * Receives taps on table rows.
 */
package com.cyderix.tao.widget.table;

/**
 * 列表项点击回调；index 按添加顺序计数（分割线项也计入）
 */
public interface TableItemClickListener {
    void onItemClick(int index);
}
