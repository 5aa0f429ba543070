package com.cyderix.tao.uploadimage.progress.callback;

import com.cyderix.tao.uploadimage.progress.RetryListener;

/**
 * 说明：带重试功能的进度监听
 */
public interface RetryProgressListener extends ProgressListener {
    /**
     * 设置重传监听
     *
     * @param retryListener 重传监听
     */
    void setOnRetryListener(RetryListener retryListener);

    /**
     * 开始重传
     */
    void retry();
}
