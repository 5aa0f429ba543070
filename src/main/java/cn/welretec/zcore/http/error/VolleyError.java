/*
 * The base checked exception for every request failure. networkResponse holds the server's raw
 * answer only when the error was built from one, and it is null for the default, message and cause
 * constructors.
 */
package cn.welretec.zcore.http.error;

import cn.welretec.zcore.http.response.NetworkResponse;

/**
 * A failed request: the base of every error a {@link cn.welretec.zcore.http.base.Listener} gets.
 */
public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
