/*
 * An image request that reuses Volley's ImageRequest decoding and converts its result into the
 * project's Response. parseNetworkResponse2 hands the network bytes to a private Decoder. On
 * success it copies the result and the cache entry; on failure it wraps the decoding error in the
 * project's ParseError.
 */
package com.cyderix.commonlib.net.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.cyderix.commonlib.net.volley.ParseError;
import com.cyderix.commonlib.net.volley.Request;
import com.cyderix.commonlib.net.volley.Response;

/**
 * 图片请求，按最大高宽采样解码
 */
public class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final Decoder decoder;

    /**
     * Mind the order: maxHeight comes before maxWidth here, while Decoder takes the width first.
     */
    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxHeight, int maxWidth,
            ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.decoder = new Decoder(url, maxWidth, maxHeight, scaleType, decodeConfig);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse2(NetworkResponse response) {
        com.android.volley.Response<Bitmap> decoded = decoder.decode(response);
        if (decoded.isSuccess()) {
            return Response.success(decoded.result, decoded.cacheEntry);
        }
        // decoded.error is a Volley error, and its message becomes the message of the ParseError.
        return Response.error(new ParseError(decoded.error));
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        listener.onResponse(response);
    }

    /** 解码交给 Volley 的 ImageRequest */
    private static class Decoder extends com.android.volley.toolbox.ImageRequest {
        Decoder(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
            // Both listeners are null because a Decoder only serves to reach the protected
            // parseNetworkResponse through decode.
            super(url, null, maxWidth, maxHeight, scaleType, config, null);
        }

        com.android.volley.Response<Bitmap> decode(NetworkResponse response) {
            return parseNetworkResponse(response);
        }
    }
}
