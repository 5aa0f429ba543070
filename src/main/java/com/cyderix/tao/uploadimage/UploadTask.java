/*
 * Builds and tracks one image upload. getRequest assembles, once, a multipart POST of an optional
 * appId, the item's parameters and the image file, and caches it. The body is wrapped in
 * ProgressRequestBody, so each write reports bytes to the item's progress listener. The caller
 * hands over the running Call through setCall so cancel can abort it. notifyStatus passes the
 * result through the item's doResult before the listener sees it.
 */
package com.cyderix.tao.uploadimage;

import android.text.TextUtils;

import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;
import com.cyderix.tao.uploadimage.progress.callback.UploadItem;
import com.cyderix.tao.uploadimage.request.ProgressRequestBody;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 说明：一次图片上传，multipart 表单为条目的请求参数加图片文件（file）
 */
public class UploadTask {
    private final String url;
    private final UploadItem item;
    private String appId;
    /**
     * Built once by getRequest; later changes to appId or the item's parameters do not affect a
     * request already cached here.
     */
    private Request request;
    /**
     * Null until setCall, so cancel does nothing before then.
     */
    private Call call;

    public UploadTask(String url, UploadItem item) {
        this.url = url;
        this.item = item;
    }

    /**
     * 条目仍需上传时才执行
     */
    public boolean isReady() {
        return item.isNeedUpload();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 待上传文件不存在时为 null
     */
    public Request getRequest() {
        // Nothing is cached when the file is missing, so a later call builds the request once the
        // file exists.
        if (request == null) {
            File file = new File(item.getUploadFilePath());
            if (!file.isFile()) {
                return null;
            }
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The appId part is left out when it is null or empty, and setAppId only takes effect
            // if it runs before the first successful getRequest.
            if (!TextUtils.isEmpty(appId)) {
                body.addFormDataPart("appId", appId);
            }
            Map<String, String> params = item.getReqParam();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    body.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            // The file part comes after all text fields and is always typed image/jpeg, whatever
            // the file's extension.
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            request = new Request.Builder().url(url).post(new ProgressRequestBody(body.build(), item)).build();
        }
        return request;
    }

    /**
     * 提示文字交给条目的进度监听
     */
    public void setMessage(String message) {
        ProgressListener listener = item.getUploadProgress();
        if (listener != null) {
            listener.notifyResult(message, item.getUploadFilePath());
        }
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public UploadItem getKey() {
        return item;
    }

    /**
     * 结果先交条目处理（code 0 时 msg 为服务器返回），再以处理结果通知监听：0 成功，1 失败
     */
    public void notifyStatus(int code, String msg) {
        // The listener gets doResult's returned status, not the raw code; msg is passed as the
        // item's extra data and the tip is null.
        int status = item.doResult(code, null, msg);
        ProgressListener listener = item.getUploadProgress();
        if (listener != null) {
            listener.notifyStatus(status, msg);
        }
    }
}
