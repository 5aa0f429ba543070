/*
 * A connection failure, always wrapping the underlying exception as its cause.
 */
package cn.welretec.zcore.http.error;

/**
 * No connection to the server could be made.
 */
public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
