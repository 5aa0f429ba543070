/*
 * The events a worker thread reports for a request, one method each: start, parsed result, error,
 * progress, retry and cancellation, to be passed on to the request's listener.
 */
package cn.welretec.zcore.http.base;

import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.request.Request;
import cn.welretec.zcore.http.response.Response;

/**
 * Hands a request's events to its {@link Listener} on the main thread.
 */
public interface ResponseDelivery {

    void postPreExecute(Request<?> request);

    <T> void postResponse(Request<T> request, Response<T> response);

    void postError(Request<?> request, VolleyError error);

    void postProgress(Request<?> request, long total, long current);

    void postRetry(Request<?> request);

    void postCancel(Request<?> request);
}
