/*
 * Sends the form as a multipart request whose text parts are the params map given at construction.
 * getStringUploads returns the caller's map itself rather than a copy.
 */
package com.cyderix.tao.utils;

import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.request.MultiPartStringRequest;

import java.util.Map;

/**
 * The publish form, posted as multipart text fields.
 */
class PublishCarRequest extends MultiPartStringRequest {

    private final Map<String, String> params;

    PublishCarRequest(DataManagement dataManagement, int method, String url, Listener<String> listener,
            Map<String, String> params) {
        super(method, url, listener);
        this.params = params;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return params;
    }
}
