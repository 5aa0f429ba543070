/*
 * Performs one request with HttpURLConnection. It applies the request's timeout to both connecting
 * and reading, sets the User-Agent, and writes a POST body through the overridable contentType and
 * writeBody. It then wraps the status, headers and an open body stream in an Apache HttpResponse,
 * leaving the stream for the caller to read and close. Subclasses change only how the body is
 * typed and written.
 */
package cn.welretec.zcore.http.network;

import cn.welretec.zcore.http.base.HttpStack;
import cn.welretec.zcore.http.request.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * Sends requests with {@link HttpURLConnection}, under the given User-Agent.
 */
public class HurlStack implements HttpStack {

    private final String mUserAgent;

    public HurlStack(String userAgent) {
        mUserAgent = userAgent;
    }

    @Override
    public HttpResponse performRequest(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        // The timeout comes from the request's retry policy, so an attempt after the policy
        // doubled it waits longer.
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (mUserAgent != null)
            connection.setRequestProperty("User-Agent", mUserAgent);
        // Any method other than POST goes out as the connection's default, GET, with no body.
        if (request.getMethod() == Request.POST) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType(request));
            try (OutputStream out = connection.getOutputStream()) {
                writeBody(request, out);
            }
        }
        int code = connection.getResponseCode();
        // getResponseCode gives -1 when the answer is not valid HTTP, so it is raised as
        // IOException and counts as a failed exchange.
        if (code == -1)
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        // For codes of 400 and up the body is read from the error stream, since getInputStream
        // throws for those codes.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The status line appears under a null key and is skipped, and only the first value of
            // a repeated header is kept.
            if (header.getKey() != null)
                response.addHeader(header.getKey(), header.getValue().get(0));
        }
        return response;
    }

    protected String contentType(Request<?> request) {
        return request.getBodyContentType();
    }

    protected void writeBody(Request<?> request, OutputStream out) throws IOException {
        byte[] body = request.getBody();
        if (body != null)
            out.write(body);
    }
}
