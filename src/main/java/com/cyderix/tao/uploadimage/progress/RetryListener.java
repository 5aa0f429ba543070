package com.cyderix.tao.uploadimage.progress;

/**
 * 说明：重试监听
 */
public interface RetryListener {
    /**
     * 需要retry
     */
    void onRetry();
}
