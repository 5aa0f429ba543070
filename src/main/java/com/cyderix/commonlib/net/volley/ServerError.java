/*
 * A server failure that carries the cause's message; cause must be non-null.
 */
package com.cyderix.commonlib.net.volley;

/**
 * 服务端返回错误
 */
public class ServerError extends RequestError {
    public ServerError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
