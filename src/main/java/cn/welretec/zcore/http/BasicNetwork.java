/*
 * Executes a Request over an HttpStack, looping until a 2xx response is returned, the request is
 * cancelled, or an error is thrown. Timeouts and 401/403 responses go through the request's
 * RetryPolicy, which either allows another pass of the loop or throws to end it. Other failures
 * map to NoConnectionError, NetworkError or ServerError, and a malformed URL maps to a
 * RuntimeException. Successful bodies are read by the request itself and wrapped in a
 * NetworkResponse with the response's charset or the default. setDelivery must be called before
 * performRequest, since the retry and cancel paths call mDelivery directly.
 */
package cn.welretec.zcore.http;

import android.os.SystemClock;

import cn.welretec.zcore.http.base.HttpStack;
import cn.welretec.zcore.http.base.Network;
import cn.welretec.zcore.http.base.ResponseDelivery;
import cn.welretec.zcore.http.base.RetryPolicy;
import cn.welretec.zcore.http.error.AuthFailureError;
import cn.welretec.zcore.http.error.NetworkError;
import cn.welretec.zcore.http.error.NoConnectionError;
import cn.welretec.zcore.http.error.ServerError;
import cn.welretec.zcore.http.error.TimeoutError;
import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.request.Request;
import cn.welretec.zcore.http.response.NetworkResponse;
import cn.welretec.zcore.http.util.ByteArrayPool;
import cn.welretec.zcore.http.util.ResponseUtils;
import cn.welretec.zcore.util.L;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

/**
 * 用来进行网络请求的实现类
 */
public class BasicNetwork implements Network {
    /**
     * 慢请求打印阈值（毫秒）
     */
    private static int SLOW_REQUEST_THRESHOLD_MS = 3000;
    /**
     * 默认的{@link ByteArrayPool}最大大小
     */
    private static int DEFAULT_POOL_SIZE = 4096;
    /**
     * 用来执行请求后使用到的结果回调处理
     */
    private ResponseDelivery mDelivery;
    /**
     * 默认字符编码
     */
    private final String mDefaultCharset;
    /**
     * HTTP客户端请求的处理接口
     */
    private final HttpStack mHttpStack;

    /**
     * @param httpStack       HttpClient接口
     * @param poolSize        pool大小
     * @param defaultCharset  设置编码
     */
    public BasicNetwork(HttpStack httpStack, int poolSize, String defaultCharset) {
        /**
         * 初始化bytes网络数据流管理类
         */
        ByteArrayPool.init(poolSize);

        mDefaultCharset = defaultCharset;

        mHttpStack = httpStack;
    }

    public BasicNetwork(HttpStack httpStack, String defaultCharset) {
        // Uses DEFAULT_POOL_SIZE, 4096, for the pool.
        this(httpStack, DEFAULT_POOL_SIZE, defaultCharset);
    }

    /**
     * 根据重试策略进行重试
     *
     * @param type    请求类型
     * @param request 需进行重试的请求
     * @param error   Error详情
     * @throws VolleyError 重试策略放弃重试时抛出
     */
    private void attemptRetryOnException(String type, Request<?> request, VolleyError error) throws VolleyError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // Read before retry() so both markers record the timeout of the attempt that just failed,
        // even if the policy changes it.
        int oldTimeout = request.getTimeoutMs();

        try {
            // The policy throws when it gives up; the marker is added and the error leaves
            // performRequest. A normal return lets the caller's loop run another attempt.
            retryPolicy.retry(error);
        } catch (VolleyError e) {
            request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", type, oldTimeout));
            throw e;
        }

        request.addMarker(String.format("%s-retry [timeout=%s]", type, oldTimeout));
        mDelivery.postRetry(request);
    }

    /**
     * 打印请求信息
     *
     * @param requestLifetime 请求的运行时间
     * @param request         请求
     * @param responseContents 请求返回的数据
     * @param statusLine      请求返回的状态信息
     */
    private void logSlowRequests(long requestLifetime, Request<?> request, byte[] responseContents, StatusLine statusLine) {
        // Example: with debug logging off, a 3500 ms lifetime is logged and a 2000 ms one is not;
        // with debug on, every response is logged. The lifetime is measured from before the first
        // attempt, so it includes retries.
        if (L.isDebug() || requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
            L.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], " + "[rc=%d], [retryCount=%s]",
                    request, requestLifetime, responseContents != null ? responseContents.length : "null",
                    statusLine.getStatusCode(), request.getRetryPolicy().getCurrentRetryCount());
        }
    }

    /**
     * 获取请求的response编码
     *
     * @param response 返回response
     * @return 编码
     */
    private String parseCharset(HttpResponse response) {
        // Falls back to the constructor's charset when the response names none.
        String charset = ResponseUtils.getCharset(response);

        if (charset == null) {
            charset = mDefaultCharset;
        }

        return charset;
    }

    public String getDefaultCharset() {
        return mDefaultCharset;
    }

    /**
     * 打印错误信息
     */
    protected void logError(String what, String url, long start) {
        long now = SystemClock.elapsedRealtime();
        L.v("HTTP ERROR(%s) %d ms to fetch %s", what, (now - start), url);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // A non-null result from the request itself is returned at once without touching the
        // network.
        NetworkResponse response = request.perform();
        if (response == null) {
            /**
             * 请求的开始时间，用于请求时间过长时进行打印
             */
            long requestStart = SystemClock.elapsedRealtime();
            // Each pass is one attempt. The loop ends by returning a response, by throwing, or
            // when the request is cancelled between attempts.
            while (!request.isCanceled()) {
                HttpResponse httpResponse = null;
                /**
                 * 服务器返回的字节流
                 */
                byte[] responseContents = null;
                try {
                    // Prepared again on every attempt, including retries.
                    request.prepare();
                    /**
                     * 执行请求并获取到相应的返回响应
                     */
                    httpResponse = mHttpStack.performRequest(request);
                    /**
                     * 获取到HttpResponse中的信息行
                     */
                    StatusLine statusLine = httpResponse.getStatusLine();
                    /**
                     * 获取到信息行中的状态码
                     */
                    int statusCode = statusLine.getStatusCode();

                    // Any status outside 200–299, such as 404 or 302, has its body read (empty
                    // when there is no entity). A bare IOException then routes it to the handler
                    // below.
                    if (statusCode < 200 || statusCode > 299) {
                        responseContents = httpResponse.getEntity() != null
                                ? EntityUtils.toByteArray(httpResponse.getEntity()) : new byte[0];
                        throw new IOException();
                    }
                    /**
                     * 交给请求自身处理返回内容
                     */
                    responseContents = request.handleResponse(httpResponse, mDelivery);
                    logSlowRequests(SystemClock.elapsedRealtime() - requestStart, request, responseContents, statusLine);
                    return new NetworkResponse(statusCode, responseContents, parseCharset(httpResponse));
                } catch (SocketTimeoutException e) {
                    // Socket and connect timeouts are retried only as far as the retry policy
                    // allows; after that, TimeoutError is thrown.
                    attemptRetryOnException("socket", request, new TimeoutError());
                } catch (ConnectTimeoutException e) {
                    attemptRetryOnException("connection", request, new TimeoutError());
                } catch (MalformedURLException e) {
                    // A bad URL is not retried and escapes as an unchecked exception.
                    throw new RuntimeException("Bad URL " + request.getUrl(), e);
                } catch (IOException e) {
                    /**
                     * 如果返回结果为空，说明客户端连接服务器失败
                     */
                    if (httpResponse == null) {
                        // No response object means the attempt failed before any response was
                        // received.
                        throw new NoConnectionError(e);
                    } else {
                        /**
                         * 服务器返回码其他状态处理
                         */
                        int statusCode = httpResponse.getStatusLine().getStatusCode();
                        L.e("Unexpected response code %d for %s", statusCode, request.getUrl());
                        /**
                         * 如果返回字节为空，显示网络错误
                         */
                        if (responseContents == null) {
                            // This branch is taken when no response body could be read.
                            throw new NetworkError(response);
                        } else {
                            // The body read from the error response is kept so the thrown error
                            // can carry it.
                            response = new NetworkResponse(statusCode, responseContents, parseCharset(httpResponse));
                        }
                        /**
                         * 401 -- 验证不通过
                         * 403 -- 服务器拒绝执行
                         */
                        if (statusCode == 401 || statusCode == 403) {
                            // Only 401 and 403 are retried. A 500 or 404, for example, is thrown
                            // as ServerError at once.
                            attemptRetryOnException("auth", request, new AuthFailureError(response));
                        } else {
                            throw new ServerError(response);
                        }
                    }
                }
            }
            /**
             * 请求已取消
             */
            request.finish("perform-discard-cancelled");
            // Cancellation is reported to the delivery and still ends the call with a
            // NetworkError.
            mDelivery.postCancel(request);
            throw new NetworkError(response);
        } else {
            return response;
        }
    }

    @Override
    public void setDelivery(ResponseDelivery delivery) {
        // Also passed to handleResponse on every successful attempt.
        this.mDelivery = delivery;
    }

}
