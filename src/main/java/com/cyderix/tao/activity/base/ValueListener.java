package com.cyderix.tao.activity.base;

/**
 * 值改变回调监听器
 */
public interface ValueListener {
    /**
     * 值已经改变了
     */
    void onValueChanged(Object o);
}
