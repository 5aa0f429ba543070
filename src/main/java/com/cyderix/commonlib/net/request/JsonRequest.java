/*
 * An API request whose body is either a form-encoded string or, when file parts are given, a
 * multipart form built from that string and the files. The response bytes are decoded with the
 * charset from the headers, or UTF-8 when none is given, and parsed as a single JSON object. The
 * progress listener is not used here; HttpStack reads it through getProgressListener to report
 * upload progress.
 */
package com.cyderix.commonlib.net.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cyderix.commonlib.net.ProgressListener;
import com.cyderix.commonlib.net.volley.ParseError;
import com.cyderix.commonlib.net.volley.Request;
import com.cyderix.commonlib.net.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求：请求体为表单编码（带文件时为 multipart），响应解析为 JSONObject
 */
public class JsonRequest extends Request<JSONObject> {
    private static final String BOUNDARY = "----CydeRixFormBoundary";
    private final String body;
    private final Response.Listener<JSONObject> listener;
    /**
     * Null selects the form-encoded body; any non-null list, even an empty one, selects multipart.
     */
    private List<byte[]> fileParts;
    private ProgressListener progressListener;

    public JsonRequest(int method, String url, String body, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    public JsonRequest(int method, String url, String body, List<byte[]> fileParts, ProgressListener progressListener,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method, url, body, listener, errorListener);
        this.fileParts = fileParts;
        this.progressListener = progressListener;
    }

    /** 上传进度 */
    public ProgressListener getProgressListener() {
        return progressListener;
    }

    @Override
    public String getBodyContentType() {
        if (fileParts != null) {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        if (fileParts != null) {
            return buildMultipartBody();
        }
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    /** 表单字段逐个成段，文件依次为 file0、file1... */
    private byte[] buildMultipartBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!TextUtils.isEmpty(body)) {
            // Prefixing "?" lets Uri split and decode body as a query string: "a=1&b=x%20y" gives
            // part a with 1 and part b with "x y". Each name appears only once, so a repeated name
            // sends only its first value.
            Uri fields = Uri.parse("?" + body);
            for (String name : fields.getQueryParameterNames()) {
                writePart(out, "name=\"" + name + "\"", fields.getQueryParameter(name).getBytes(StandardCharsets.UTF_8));
            }
        }
        for (int i = 0; i < fileParts.size(); i++) {
            // Each file part has a filename but no Content-Type line of its own.
            writePart(out, "name=\"file" + i + "\"; filename=\"file" + i + "\"", fileParts.get(i));
        }
        byte[] end = ("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    private static void writePart(ByteArrayOutputStream out, String disposition, byte[] data) {
        // A part is "--" plus the boundary, CRLF, the Content-Disposition line, a blank line, the
        // data, then CRLF; the whole body ends with "--" plus the boundary, "--" and CRLF.
        byte[] head = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8);
        out.write(head, 0, head.length);
        out.write(data, 0, data.length);
        out.write('\r');
        out.write('\n');
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse2(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // A body that is a JSON array, or not JSON at all, fails here and becomes a
            // ParseError.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
