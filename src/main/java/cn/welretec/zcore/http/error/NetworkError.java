/*
 * An exchange failure, always built from the raw answer, which it keeps in networkResponse.
 */
package cn.welretec.zcore.http.error;

import cn.welretec.zcore.http.response.NetworkResponse;

/**
 * The exchange with the server failed or was given up.
 */
public class NetworkError extends VolleyError {

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
