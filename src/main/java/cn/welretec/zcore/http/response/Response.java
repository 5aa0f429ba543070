/*
 * Either a result or an error: each factory sets one and leaves the other null. isSuccess checks
 * only for a null error, so a null result still counts as success.
 */
package cn.welretec.zcore.http.response;

import cn.welretec.zcore.http.error.VolleyError;

/**
 * A parsed answer: the result, or the error that parsing met.
 */
public class Response<T> {

    public final T result;
    public final VolleyError error;

    private Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
