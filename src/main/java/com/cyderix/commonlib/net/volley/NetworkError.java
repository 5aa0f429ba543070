/*
 * A network failure that carries the cause's message; cause must be non-null.
 */
package com.cyderix.commonlib.net.volley;

/**
 * 网络连接错误
 */
public class NetworkError extends RequestError {
    public NetworkError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
