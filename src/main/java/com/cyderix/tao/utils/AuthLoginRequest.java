/*
 * String request whose body is the given form parameters with a URL-encoded token appended, sent
 * as UTF-8 bytes.
 */
package com.cyderix.tao.utils;

import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.request.StringRequest;

import com.cyderix.commonlib.util.UrlCodec;
import com.cyderix.tao.base.BaseApplication;

import java.nio.charset.StandardCharsets;

/**
 * The POST that authorises a scanned desktop login, its form body given, with the dealer's token.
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
        // the login is allowed for the dealer who is logged in here
        String body = (params == null ? "" : params + "&") + "token=" + UrlCodec.encode(BaseApplication.getToken());
        // Example: params "a=1" give "a=1&token=" followed by the encoded token; null params give
        // only the token field.
        return body.getBytes(StandardCharsets.UTF_8);
    }
}
