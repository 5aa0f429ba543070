/*
 * Wraps CustomToast for on-screen messages and Log.d for debug logging; the log methods write only
 * while the public, changeable isDebug flag is true.
 */
package com.cyderix.commonlib.display;

import android.content.Context;
import android.util.Log;

import com.cyderix.commonlib.util.CustomToast;
import com.cyderix.tao.BuildConfig;

/**
 * 提示与调试日志：show 系列弹出 CustomToast，log 系列只写日志（仅调试模式）
 */
public class ToastUtil {
    private static final String TAG = "CydeRix";
    private static final String HTTP_TAG = "CydeRix-http";

    /** 调试模式 */
    public static boolean isDebug = BuildConfig.DEBUG;

    public static void show(Context context, String msg) {
        // getInstance(context) runs first, so the CustomToast singleton that show(String) depends
        // on exists.
        CustomToast.getInstance(context);
        CustomToast.show(msg);
    }

    public static void show(Context context, String msg, int iconResId) {
        CustomToast.getInstance(context);
        CustomToast.showWithIcon(msg, iconResId);
    }

    /** 无 context 时使用已创建的 CustomToast 单例 */
    public static void show(String msg) {
        CustomToast.show(msg);
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    /** POST 请求体 */
    public static void showQuery(String query, String url) {
        // With url "/login" and query "a=1", the logged line reads "/login?a=1".
        log(HTTP_TAG, url + "?" + query);
    }

    /** 接口返回的 json */
    public static void showResponse(String json, String url) {
        // url and json are joined with nothing between them.
        log(HTTP_TAG, url + json);
    }
}
