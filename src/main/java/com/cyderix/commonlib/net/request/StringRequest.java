/*
 * A GET request that returns the body decoded as text, with the cache headers parsed for the
 * queue's cache.
 */
package com.cyderix.commonlib.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cyderix.commonlib.net.volley.Request;
import com.cyderix.commonlib.net.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * GET 请求，响应体原样作为字符串返回
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse2(NetworkResponse response) {
        String parsed;
        try {
            // When the headers give no charset, Volley's parseCharset falls back to ISO-8859-1.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset instead of
            // failing the request.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
