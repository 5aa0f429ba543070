/*
 * A HurlStack subclass that percent-encodes URLs before sending and wraps the connection streams
 * to report progress. The response of a FileRequest is read through a counting stream that calls
 * notifyProgress. The request body of a JsonRequest with a progress listener is written in chunks
 * that call onProgress. All other requests get the streams HurlStack created, unchanged.
 */
package com.cyderix.commonlib.net.request;

import com.android.volley.toolbox.HurlStack;
import com.cyderix.commonlib.net.ProgressListener;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * HttpURLConnection 网络栈：文件下载与带文件的上传时回报传输进度
 */
public class HttpStack extends HurlStack {
    private static final int CHUNK_SIZE = 4096;

    /**
     * @param diskCachePath 响应缓存由请求队列的 DiskBasedCache 负责，此处不使用
     */
    public HttpStack(String diskCachePath) {
        super(new UrlRewriter() {
            /** 与设备上的网络栈一样：地址里的非 ASCII 字符、空格和控制字符按 UTF-8 百分号编码后发出 */
            @Override
            public String rewriteUrl(String originalUrl) {
                StringBuilder url = new StringBuilder();
                for (byte b : originalUrl.getBytes(StandardCharsets.UTF_8)) {
                    // Java bytes are signed, so every byte of a multibyte UTF-8 character is
                    // negative and is caught by b <= ' ', along with spaces and control bytes. For
                    // example, 'é' becomes %C3%A9 and a space becomes %20, while other ASCII bytes
                    // pass through unchanged.
                    url.append(b <= ' ' ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
                }
                return url.toString();
            }
        });
    }

    @Override
    protected InputStream createInputStream(com.android.volley.Request<?> request, HttpURLConnection connection) {
        InputStream input = super.createInputStream(request, connection);
        if (!(request instanceof FileRequest) || input == null) {
            return input;
        }
        final FileRequest fileRequest = (FileRequest) request;
        // getContentLength is -1 when the server sends no length, and that -1 reaches
        // notifyProgress as the total.
        final long total = connection.getContentLength();
        return new FilterInputStream(input) {
            private long transferred;

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                int read = super.read(buffer, offset, count);
                if (read > 0) {
                    transferred += read;
                    fileRequest.notifyProgress(transferred, total);
                }
                return read;
            }
        };
    }

    @Override
    protected OutputStream createOutputStream(com.android.volley.Request<?> request, HttpURLConnection connection,
            final int length) throws IOException {
        OutputStream output = super.createOutputStream(request, connection, length);
        if (!(request instanceof JsonRequest) || ((JsonRequest) request).getProgressListener() == null) {
            return output;
        }
        final ProgressListener listener = ((JsonRequest) request).getProgressListener();
        return new FilterOutputStream(output) {
            private long transferred;

            @Override
            public void write(byte[] buffer, int offset, int count) throws IOException {
                while (count > 0) {
                    int chunk = Math.min(count, CHUNK_SIZE);
                    // Writing to out directly skips both this override and FilterOutputStream's
                    // byte-by-byte default. A 10000-byte write goes out as 4096, 4096 and 1808
                    // bytes, reporting 4096, 8192 and 10000 against length.
                    out.write(buffer, offset, chunk);
                    offset += chunk;
                    count -= chunk;
                    transferred += chunk;
                    listener.onProgress(transferred, length);
                }
            }
        };
    }
}
