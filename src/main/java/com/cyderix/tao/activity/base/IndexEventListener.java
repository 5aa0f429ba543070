package com.cyderix.tao.activity.base;

/**
 * 条目选中状态监听回调
 */
public interface IndexEventListener {
    /**
     * 当前条目已被选中
     */
    void onSelected(int position);

    /**
     * 当前条目已取消选中
     */
    void onDeselected(int position);
}
