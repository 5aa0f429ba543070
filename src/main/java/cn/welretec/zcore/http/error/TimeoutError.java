package cn.welretec.zcore.http.error;

/**
 * The connection or the read timed out.
 */
public class TimeoutError extends VolleyError {
}
