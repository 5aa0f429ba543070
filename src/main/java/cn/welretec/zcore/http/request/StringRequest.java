/*
 * Turns the raw body into text using the charset carried by NetworkResponse, and is sent as GET
 * unless another method is given.
 */
package cn.welretec.zcore.http.request;

import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.response.NetworkResponse;
import cn.welretec.zcore.http.response.Response;

import java.io.UnsupportedEncodingException;

/**
 * A request whose answer is the body as text, in the response's charset.
 */
public class StringRequest extends Request<String> {

    public StringRequest(String url, Listener<String> listener) {
        this(GET, url, listener);
    }

    public StringRequest(int method, String url, Listener<String> listener) {
        super(method, url, listener);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // An unknown charset name falls back to the platform default charset rather than
            // failing the request.
            return Response.success(new String(response.data, response.charset));
        } catch (UnsupportedEncodingException e) {
            return Response.success(new String(response.data));
        }
    }
}
