/*
 * Runs requests on a fixed pool of four threads that start creates, and posts each request's
 * callbacks to the main thread through MainThreadDelivery, which it also hands to the network.
 * Every added request is kept in a shared set until its dispatch ends, so stop and cancelAll can
 * mark it cancelled. Cancellation is checked before sending and again just before each callback
 * runs on the main thread. start must be called before add for requests to run at all.
 */
package cn.welretec.zcore.http;

import android.os.Handler;
import android.os.Looper;

import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.base.Network;
import cn.welretec.zcore.http.base.ResponseDelivery;
import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.request.Request;
import cn.welretec.zcore.http.response.NetworkResponse;
import cn.welretec.zcore.http.response.Response;
import cn.welretec.zcore.http.util.DiskCache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued requests on worker threads through the network (answering from the disk cache
 * where a request allows it) and delivers each request's events to its listener on the main
 * thread. A cancelled request delivers nothing more.
 */
public class RequestQueue {

    private static final int THREAD_POOL_SIZE = 4;

    private final Network mNetwork;
    private final DiskCache mCache;
    /**
     * Guarded by its own lock because dispatch removes entries from worker threads while add, stop
     * and cancelAll run on other threads.
     */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final ResponseDelivery mDelivery = new MainThreadDelivery();
    private ExecutorService mExecutor;

    public RequestQueue(Network network) {
        this(network, null);
    }

    public RequestQueue(Network network, DiskCache cache) {
        mNetwork = network;
        mCache = cache;
        network.setDelivery(mDelivery);
    }

    public synchronized void start() {
        // Stopping first means a second start cancels everything pending and replaces the pool
        // rather than running two.
        stop();
        mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    /** Stops the workers; requests still queued or running are dropped (nothing more is delivered). */
    public synchronized void stop() {
        // shutdownNow interrupts running workers and drops queued tasks; those requests are
        // cancelled below, so no callback of theirs is delivered.
        if (mExecutor != null)
            mExecutor.shutdownNow();
        mExecutor = null;
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests)
                request.cancel();
        }
    }

    public synchronized <T> Request<T> add(final Request<T> request) {
        // The request reads the queue's disk cache from here, which is null when the queue was
        // built without one.
        request.setDiskCache(mCache);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // Without a started pool the request is only tracked, never run, until stop or cancelAll
        // cancels it.
        if (mExecutor != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dispatch(request);
                }
            });
        }
        return request;
    }

    /** Cancels every request whose tag is the given one. */
    public void cancelAll(Object tag) {
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                // Tags are matched by identity, not equals; a null tag matches every untagged
                // request.
                if (request.getTag() == tag)
                    request.cancel();
            }
        }
    }

    private <T> void dispatch(Request<T> request) {
        try {
            // Skips the network entirely for requests cancelled while waiting in the pool.
            if (request.isCanceled()) {
                request.finish("network-discard-cancelled");
                return;
            }
            mDelivery.postPreExecute(request);
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            // Parsing runs on the worker thread, so heavy decoding such as bitmaps stays off the
            // main thread.
            Response<T> response = request.parseNetworkResponse(networkResponse);
            // Only successfully parsed answers are stored, so an unparseable body never reaches
            // the disk cache.
            if (response.isSuccess())
                request.cacheResponse(networkResponse);
            mDelivery.postResponse(request, response);
        } catch (VolleyError e) {
            mDelivery.postError(request, e);
        } catch (RuntimeException e) {
            // Wraps unexpected runtime failures, such as a parser throwing, so the listener still
            // gets onError.
            mDelivery.postError(request, new VolleyError(e));
        } finally {
            // Removed on every path, so the set holds only requests that are waiting or running.
            synchronized (mCurrentRequests) {
                mCurrentRequests.remove(request);
            }
        }
    }

    /** Posts to the main thread, skipping requests cancelled meanwhile. */
    private static class MainThreadDelivery implements ResponseDelivery {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        private void post(final Request<?> request, final Runnable event) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread when the event runs, so a request cancelled after
                    // posting delivers nothing, and a null listener drops every event.
                    if (!request.isCanceled() && request.getListener() != null)
                        event.run();
                }
            });
        }

        @Override
        public void postPreExecute(final Request<?> request) {
            post(request, new Runnable() {
                @Override
                public void run() {
                    request.getListener().onPreExecute();
                }
            });
        }

        @Override
        public <T> void postResponse(final Request<T> request, final Response<T> response) {
            post(request, new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccess())
                        request.getListener().onSuccess(response.result);
                    else
                        request.getListener().onError(response.error);
                }
            });
        }

        @Override
        public void postError(final Request<?> request, final VolleyError error) {
            post(request, new Runnable() {
                @Override
                public void run() {
                    request.getListener().onError(error);
                }
            });
        }

        @Override
        public void postProgress(final Request<?> request, final long total, final long current) {
            post(request, new Runnable() {
                @Override
                public void run() {
                    request.getListener().onProgressChange(total, current);
                }
            });
        }

        @Override
        public void postRetry(Request<?> request) {
            // Retries and cancellations are only logged, never passed to the listener.
            request.addMarker("retry");
        }

        @Override
        public void postCancel(Request<?> request) {
            request.addMarker("cancelled");
        }
    }
}
