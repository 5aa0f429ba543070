/*
 * The outcome of parsing a response, which is either a result with its cache entry or a
 * RequestError, plus the listener interfaces that requests call back.
 */
package com.cyderix.commonlib.net.volley;

import com.android.volley.Cache;

/**
 * 请求解析结果，以及项目的回调接口（错误回调带字符串状态码的 RequestError）
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }

    /** 下载进度 */
    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    /**
     * Non-null only for error results; Request.parseNetworkResponse checks this field to tell the
     * two kinds apart.
     */
    public final RequestError error;

    private Response(T result, Cache.Entry cacheEntry, RequestError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(RequestError error) {
        return new Response<T>(null, null, error);
    }
}
