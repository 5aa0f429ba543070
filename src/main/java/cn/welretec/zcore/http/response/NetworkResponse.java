/*
 * An immutable holder of a status code, body bytes and a charset name, built by the network or
 * from a disk cache entry.
 */
package cn.welretec.zcore.http.response;

/**
 * The raw answer of the server: status code, body and the body's charset.
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final String charset;

    public NetworkResponse(int statusCode, byte[] data, String charset) {
        this.statusCode = statusCode;
        this.data = data;
        this.charset = charset;
    }
}
