package com.cyderix.tao.uploadimage.progress.callback;

/**
 * 说明：进度监听
 */
public interface ProgressListener {
    /**
     * 显示进度提示
     *
     * @param code     变化类型
     * @param progress 变化数据
     */
    void notifyStatus(int code, Object progress);

    /**
     * 回调结果通知
     *
     * @param tip      提示文字
     * @param filePath 待上传图片路径
     */
    void notifyResult(String tip, String filePath);

    /**
     * 处理进度变化
     *
     * @param progress 进度
     * @param total    总数据大小
     */
    void updateProgress(long progress, long total);
}
