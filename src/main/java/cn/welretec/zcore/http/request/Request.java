/*
 * Holds one request's state, shared between the caller, the queue's worker and the network:
 * method, URL, listener, tag, a cancel flag read across threads, and the disk cache rules. The
 * queue sets the disk cache on add. perform returns a cached answer only when a cache exists,
 * forceUpdate is off, an expiry time was set and the entry is still fresh. After a successful
 * parse the queue calls cacheResponse, which stores the bytes until now plus the expiry time.
 * Subclasses supply the parsing and, optionally, a body.
 */
package cn.welretec.zcore.http.request;

import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.base.ResponseDelivery;
import cn.welretec.zcore.http.base.RetryPolicy;
import cn.welretec.zcore.http.error.ServerError;
import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.response.NetworkResponse;
import cn.welretec.zcore.http.response.Response;
import cn.welretec.zcore.http.util.ByteArrayPool;
import cn.welretec.zcore.http.util.DiskCache;
import cn.welretec.zcore.util.L;

import com.android.volley.Cache;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * One HTTP request: method, URL, tag, listener, retry policy and cache rules. The queue runs it on
 * a worker thread; {@link #perform} answers from the disk cache when allowed, else the network
 * sends it and {@link #handleResponse} reads the body; {@link #parseNetworkResponse} makes the
 * result that the listener gets.
 */
public abstract class Request<T> {

    public static final int GET = 0;
    public static final int POST = 1;

    private final int mMethod;
    private final String mUrl;
    private final Listener<T> mListener;
    /**
     * One policy per request, so its retry count and growing timeout belong to that request alone.
     */
    private final RetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private Object mTag;
    /**
     * Volatile because cancel is called from the caller or from stop while workers and the main
     * thread read it.
     */
    private volatile boolean mCanceled;
    private boolean mForceUpdate;
    /**
     * Zero by default, which turns off both reading from and writing to the disk cache.
     */
    private long mCacheExpireTime;
    private DiskCache mCache;

    public Request(int method, String url, Listener<T> listener) {
        mMethod = method;
        mUrl = url;
        mListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Listener<T> getListener() {
        return mListener;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** True: skip the cached answer and ask the server. */
    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    /** Keeps the server's answer in the disk cache for this long. */
    public void setCacheExpireTime(TimeUnit unit, int amount) {
        // For example, MINUTES and 5 give 300000 ms.
        mCacheExpireTime = unit.toMillis(amount);
    }

    /** The queue's disk cache, set when the request is queued. */
    public void setDiskCache(DiskCache cache) {
        mCache = cache;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    public void addMarker(String marker) {
        L.v("%s %s", marker, mUrl);
    }

    public void finish(String marker) {
        addMarker(marker);
    }

    /** Called before each attempt on the network. */
    public void prepare() {
    }

    /** The cached answer when it may be used, else null (then the network is asked). */
    public NetworkResponse perform() {
        if (mCache == null || mForceUpdate || mCacheExpireTime <= 0)
            return null;
        Cache.Entry entry = mCache.get(mUrl);
        if (entry == null || entry.isExpired())
            return null;
        // A cached answer is presented as status 200 in UTF-8, whatever charset the original had.
        return new NetworkResponse(200, entry.data, "UTF-8");
    }

    /** Keeps a network answer in the disk cache when the request asked for it. */
    public void cacheResponse(NetworkResponse response) {
        if (mCache == null || mCacheExpireTime <= 0)
            return;
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        // Both ttl and softTtl are absolute times, e.g. now plus 300000 ms, and isExpired compares
        // ttl with the current time.
        entry.ttl = entry.softTtl = System.currentTimeMillis() + mCacheExpireTime;
        mCache.put(mUrl, entry);
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The body of a POST, or null for none. */
    public byte[] getBody() {
        return null;
    }

    /** Reads the body of a 2xx answer. */
    public byte[] handleResponse(HttpResponse response, ResponseDelivery delivery) throws IOException, ServerError {
        HttpEntity entity = response.getEntity();
        // Sizes the buffer to the declared length, or to 256 when the length is unknown (-1) or
        // smaller.
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(ByteArrayPool.get(),
                (int) Math.max(entity.getContentLength(), 256));
        byte[] buffer = ByteArrayPool.get().getBuf(1024);
        try (InputStream in = entity.getContent()) {
            // A missing body stream is reported as a server error with no raw answer.
            if (in == null)
                throw new ServerError(null);
            int count;
            while ((count = in.read(buffer)) != -1)
                bytes.write(buffer, 0, count);
            return bytes.toByteArray();
        } finally {
            // The read buffer goes back to the pool and the pooled stream releases its own, on
            // success or failure.
            ByteArrayPool.get().returnBuf(buffer);
            bytes.close();
        }
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Volley's default: 2.5 s, one retry, the timeout doubling on each retry. */
    private static class DefaultRetryPolicy implements RetryPolicy {
        private int timeoutMs = 2500;
        private int retryCount;

        @Override
        public int getCurrentTimeout() {
            return timeoutMs;
        }

        @Override
        public int getCurrentRetryCount() {
            return retryCount;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // With one retry allowed, the first call makes the count 1 and the timeout 5000 ms and
            // returns. The second makes the count 2 and the timeout 10000 ms and rethrows the
            // error.
            retryCount++;
            timeoutMs += timeoutMs;
            if (retryCount > 1)
                throw error;
        }
    }
}
