package com.cyderix.tao.utils;

import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.request.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * The POST that authorises a scanned desktop login, its form body given.
 */
class AuthLoginRequest extends StringRequest {

    private final String params;

    AuthLoginRequest(DataManagement dataManagement, int method, String url, Listener<String> listener,
            String params) {
        super(method, url, listener);
        this.params = params;
    }

    @Override
    public byte[] getBody() {
        return params == null ? null : params.getBytes(StandardCharsets.UTF_8);
    }
}
