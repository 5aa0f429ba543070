/*
 * Tracks one request's current timeout and attempt count; retry either updates them or rethrows
 * the error.
 */
package cn.welretec.zcore.http.base;

import cn.welretec.zcore.http.error.VolleyError;

/**
 * Decides whether a failed attempt is tried again: {@link #retry} throws when it is not.
 */
public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(VolleyError error) throws VolleyError;
}
