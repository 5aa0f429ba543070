/*
 * Signals rejected credentials, carrying the server's raw answer, a message or nothing, and is
 * caught like every other VolleyError.
 */
package cn.welretec.zcore.http.error;

import cn.welretec.zcore.http.response.NetworkResponse;

/**
 * The server refused the credentials (HTTP 401/403, or the API's token-expired status).
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
