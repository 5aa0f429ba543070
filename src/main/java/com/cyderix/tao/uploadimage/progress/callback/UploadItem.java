package com.cyderix.tao.uploadimage.progress.callback;

import java.util.Map;

/**
 * 说明：上传文件任务
 */
public interface UploadItem {
    /**
     * 是否需要执行上传
     *
     * @return true：上传，false：不上传
     */
    boolean isNeedUpload();

    /**
     * 获取请求参数Map
     *
     * @return 请求参数Map
     */
    Map<String, String> getReqParam();

    /**
     * 获取待上传文件路径
     *
     * @return 待上传文件路径
     */
    String getUploadFilePath();

    /**
     * 获取progress监听
     *
     * @return 监听
     */
    ProgressListener getUploadProgress();

    /**
     * 设置progress监听
     *
     * @param progressListener 监听
     */
    void bindUploadProgress(ProgressListener progressListener);

    /**
     * 处理服务器返回结果
     *
     * @param bizCode  业务状态码
     * @param bizTip   业务提示文字
     * @param bizExtra 业务数据
     */
    int doResult(int bizCode, String bizTip, Object bizExtra);
}
