/*
 * Base for project requests that puts its own Response and error types in front of Volley's.
 * Subclasses implement parseNetworkResponse2, whose result is converted back for Volley. Errors
 * that reach deliverError are mapped to RequestError subclasses before the error listener sees
 * them. The timeout and the retry count are stored together, so either setter rebuilds the retry
 * policy with both values.
 */
package com.cyderix.commonlib.net.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 请求基类：解析走 parseNetworkResponse2，错误统一转成 RequestError 回调
 */
public abstract class Request<T> extends com.android.volley.Request<T> {
    private final Response.ErrorListener errorListener;
    private int timeoutMs = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    private int retryCount = DefaultRetryPolicy.DEFAULT_MAX_RETRIES;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        // Volley's own error listener is null because deliverError is overridden to call
        // errorListener.
        super(method, url, null);
        this.errorListener = errorListener;
    }

    protected abstract Response<T> parseNetworkResponse2(NetworkResponse response);

    @Override
    protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> parsed = parseNetworkResponse2(response);
        if (parsed.error != null) {
            return com.android.volley.Response.error(parsed.error);
        }
        return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(toRequestError(error));
        }
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /** 超时时间（毫秒） */
    public void setTimeout(long timeout) {
        // The cast keeps only the low 32 bits, so only timeouts up to Integer.MAX_VALUE ms keep
        // their value.
        this.timeoutMs = (int) timeout;
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private static RequestError toRequestError(VolleyError error) {
        // RequestError is checked first, so errors the project already built, such as a ParseError
        // from parseNetworkResponse2, arrive unchanged. Anything that matches no branch, for
        // example an AuthFailureError, becomes a plain RequestError.
        if (error instanceof RequestError) {
            return (RequestError) error;
        } else if (error instanceof com.android.volley.ParseError) {
            return new ParseError(error);
        } else if (error instanceof com.android.volley.ServerError) {
            return new ServerError(error);
        } else if (error instanceof com.android.volley.NetworkError || error instanceof TimeoutError) {
            return new NetworkError(error);
        }
        return new RequestError(error.getMessage(), error);
    }
}
