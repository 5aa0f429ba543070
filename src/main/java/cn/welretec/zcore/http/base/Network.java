/*
 * Turns a request into the server's raw answer, throwing VolleyError on failure, and is given the
 * delivery it reports events through.
 */
package cn.welretec.zcore.http.base;

import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.request.Request;
import cn.welretec.zcore.http.response.NetworkResponse;

/**
 * Performs a request (with its retries) and returns the server's answer.
 */
public interface Network {

    NetworkResponse performRequest(Request<?> request) throws VolleyError;

    void setDelivery(ResponseDelivery delivery);
}
