/*
 * Callbacks of one request, delivered on the main thread; only onSuccess must be implemented, and
 * the others do nothing by default.
 */
package cn.welretec.zcore.http.base;

import cn.welretec.zcore.http.error.VolleyError;

/**
 * A request's callbacks, all on the main thread: before it is sent, its upload or download
 * progress, then its result or its error.
 */
public abstract class Listener<T> {

    public void onPreExecute() {
    }

    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    public abstract void onSuccess(T response);

    public void onError(VolleyError error) {
    }
}
