/*
 * A string request whose form content comes from two overridable maps, text fields and files by
 * field name. Both return null here, which MultiPartStack treats as no parts.
 */
package cn.welretec.zcore.http.request;

import cn.welretec.zcore.http.base.Listener;

import java.io.File;
import java.util.Map;

/**
 * A multipart/form-data POST of the text fields of {@link #getStringUploads} and the files of
 * {@link #getFileUploads}; {@link cn.welretec.zcore.http.network.MultiPartStack} writes it.
 */
public class MultiPartStringRequest extends StringRequest {

    public MultiPartStringRequest(int method, String url, Listener<String> listener) {
        super(method, url, listener);
    }

    public Map<String, File> getFileUploads() {
        return null;
    }

    public Map<String, String> getStringUploads() {
        return null;
    }
}
