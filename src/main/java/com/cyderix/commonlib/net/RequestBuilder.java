/*
 * Collects the settings for one Volley request; execute then builds the request class that matches
 * the response type and queues it on the HttpCacheManager singleton. JSON becomes JsonRequest,
 * using a multipart form when file parts are present. FILE downloads to a path built from the url
 * or the file name. IMAGE needs an ImageSpec, and STRING uses only the url and the listeners. The
 * success listener is cast to the type each branch expects, so it must match responseType.
 */
package com.cyderix.commonlib.net;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.volley.Request;
import com.cyderix.commonlib.net.volley.Response;
import com.cyderix.commonlib.net.request.FileRequest;
import com.cyderix.commonlib.net.request.ImageRequest;
import com.cyderix.commonlib.net.request.JsonRequest;
import com.cyderix.commonlib.net.request.StringRequest;
import com.cyderix.commonlib.net.volley.RequestError;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 拼接RequestBuilder
 */
public class RequestBuilder {

    private static final String TAG = RequestBuilder.class.getSimpleName();

    public enum ResponseType {
        /**
         * JSON
         */
        JSON,
        /**
         * Files
         */
        FILE,
        /**
         * 图片
         */
        IMAGE,
        STRING;
    }

    /** 请求url地址 */
    private String url;
    /** POST请求的BODY */
    private String body;
    /** GET/POST */
    private int method = 1;
    /** 下载文件进度Listener */
    private Response.ProgressListener requestListener;
    private ProgressListener progressListener;
    private Response.Listener<?> successListener;
    private Response.ErrorListener errorListener;
    private List<byte[]> fileParts;
    /** Response类型 */
    private ResponseType responseType = ResponseType.JSON;
    /** 文件下载的存储路径 */
    private String downloadPath;
    private String fileName;
    /** 图片尺寸参数 */
    private ImageSpec imageSpec;
    /** 超时时间 */
    private long timeout;
    /** 缓存处理 */
    private boolean shouldCache;
    /**
     * -1 means unset, and execute then leaves the request's own retry setting in place.
     */
    private int retryCount = -1;

    /**
     * POST with no body gets an empty string so JsonRequest always has a body; for GET the body
     * stays null.
     */
    public void ensureBody() {
        if (method == 1) {
            if (body == null)
                body = new String();
        }
    }

    /**
     * HttpCacheManager.initialize must have run first, because getInstance returns null otherwise.
     */
    public void execute() {
        Request request = null;
        if (responseType == ResponseType.JSON) {
            ensureBody();
            // Null or empty parts use the plain constructor; otherwise the progress listener is
            // attached to the multipart form.
            if (fileParts != null && fileParts.size() > 0) {
                request = new JsonRequest(method, url, body, fileParts, progressListener,
                        (Response.Listener<JSONObject>)successListener, errorListener);
            } else {
                request = new JsonRequest(method, url, body, (Response.Listener<JSONObject>)successListener,
                        errorListener);
            }
            if (retryCount != -1)
                request.setRetryCount(retryCount);
        } else if (responseType == ResponseType.FILE) {
            prepareDownloadPath();// 文件下载 ，直接下载
            request = new FileRequest(url, downloadPath, requestListener, (Response.Listener<File>)successListener,
                    errorListener);
            if (retryCount != -1)
                request.setRetryCount(retryCount);
        } else if (responseType == ResponseType.IMAGE) {
            // Without an ImageSpec, the error listener is called at once and nothing is queued, so
            // errorListener must be set for IMAGE.
            if (imageSpec == null) {
                RequestError error = new RequestError("请设置ImageSpec参数");
                errorListener.onErrorResponse(error);
                return;
            }
            // Decodes with FIT_XY and ARGB_4444, with the maximum height passed before the maximum
            // width.
            request = new ImageRequest(url, (Response.Listener<Bitmap>)successListener, imageSpec.maxHeight, imageSpec.maxWidth,
                    ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_4444, errorListener);
            if (retryCount != -1)
                request.setRetryCount(retryCount);
        } else if (responseType == ResponseType.STRING) {
            request = new StringRequest(url, (Response.Listener<String>)successListener, errorListener);
            if (retryCount != -1)
                request.setRetryCount(retryCount);
        }
        // request stays null for a null responseType, and then nothing is queued.
        if (request != null) {
            request.setShouldCache(shouldCache);
            // Only a positive value overrides the request's own timeout.
            if (timeout > 0)
                request.setTimeout(timeout);
            HttpCacheManager.getInstance().add(request);
        }

    }

    /**
     * 初始化文件
     */
    private void prepareDownloadPath() {
        int index = url.lastIndexOf("/");
        String realFileName;
        if (TextUtils.isEmpty(fileName)) {
            realFileName = url.substring(index + 1);
        } else {
            realFileName = fileName;
        }
        // Creates the file directory from HttpCacheManager when it does not exist yet.
        File dir = new File(HttpCacheManager.getInstance().getFileDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Without mounted storage, downloadPath keeps its earlier value, which is null for a fresh
        // builder, and FileRequest receives that value.
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            // We can read and write the media
            downloadPath = dir.toString() + File.separator + realFileName;
            File file = new File(downloadPath);
            // deleteOnExit only registers the path for deletion when the JVM exits; it does not
            // remove an existing file now.
            file.deleteOnExit();
        } else {
            ToastUtil.log(TAG, "fileInit() -->> 没有存储空间");
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Response.ProgressListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(Response.ProgressListener downloadListener) {
        this.requestListener = downloadListener;
    }

    public Response.Listener<?> getSuccessListener() {
        return successListener;
    }

    public void setSuccessListener(Response.Listener<?> successListener) {
        this.successListener = successListener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setImageSpec(ImageSpec spec) {
        this.imageSpec = spec;
    }

    public void setFileParts(List<byte[]> fileParts) {
        this.fileParts = fileParts;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * An inner, non-static class, so an instance needs an enclosing RequestBuilder, as in
     * builder.new ImageSpec().
     */
    public class ImageSpec {
        public int maxWidth;
        public int maxHeight;
    }

}
