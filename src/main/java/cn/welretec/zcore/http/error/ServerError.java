/*
 * A server-side failure carrying the raw answer in networkResponse; Request passes null when the
 * body stream is missing.
 */
package cn.welretec.zcore.http.error;

import cn.welretec.zcore.http.response.NetworkResponse;

/**
 * The server answered with an error status.
 */
public class ServerError extends VolleyError {

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
