/*
 * A parse failure that carries the cause's message; cause must be non-null.
 */
package com.cyderix.commonlib.net.volley;

/**
 * 响应解析错误
 */
public class ParseError extends RequestError {
    public ParseError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
