/*
 * Writes multipart/form-data bodies for MultiPartStringRequest and leaves all other requests to
 * HurlStack. Text fields come first, then files, each part opened by the fixed boundary. A closing
 * boundary ends the body even when both maps are null or empty. The whole body goes straight to
 * the connection's output stream in UTF-8.
 */
package cn.welretec.zcore.http.network;

import cn.welretec.zcore.http.request.MultiPartStringRequest;
import cn.welretec.zcore.http.request.Request;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * A {@link HurlStack} that writes a {@link MultiPartStringRequest} as multipart/form-data.
 */
public class MultiPartStack extends HurlStack {

    private static final String BOUNDARY = "----zcoreFormBoundary7MA4YWxkTrZu0gW";

    public MultiPartStack(String userAgent) {
        super(userAgent);
    }

    @Override
    protected String contentType(Request<?> request) {
        if (request instanceof MultiPartStringRequest)
            return "multipart/form-data; boundary=" + BOUNDARY;
        return super.contentType(request);
    }

    @Override
    protected void writeBody(Request<?> request, OutputStream out) throws IOException {
        if (!(request instanceof MultiPartStringRequest)) {
            super.writeBody(request, out);
            return;
        }
        MultiPartStringRequest multiPart = (MultiPartStringRequest) request;
        Map<String, String> fields = multiPart.getStringUploads();
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet())
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                        + "\"\r\n\r\n" + (field.getValue() == null ? "" : field.getValue()) + "\r\n");
        }
        Map<String, File> files = multiPart.getFileUploads();
        if (files != null) {
            for (Map.Entry<String, File> file : files.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // Each file is read fully into memory before it is written; a missing file throws
                // IOException and the request fails.
                out.write(Files.readAllBytes(file.getValue().toPath()));
                write(out, "\r\n");
            }
        }
        // The closing delimiter has two trailing dashes, which marks the end of the form.
        write(out, "--" + BOUNDARY + "--\r\n");
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
