package com.cyderix.tao.activity.base;

/**
 * 位置改变监听回调
 */
public interface IndexListener {
    /**
     * 当前条目位置已发生改变
     */
    void onIndexChanged(int position);
}
