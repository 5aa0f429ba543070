/*
 * A Volley error that can also carry a status code as a string.
 */
package com.cyderix.commonlib.net.volley;

import com.android.volley.VolleyError;

/**
 * 请求错误，附带业务状态码（字符串）
 */
public class RequestError extends VolleyError {
    /**
     * Null until setStatusCode is called; no constructor sets it.
     */
    private String statusCode;

    public RequestError(String message) {
        super(message);
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
