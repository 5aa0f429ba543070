/*
 * Static logging helpers under the tag zcore; v logs only when DebugUtils reports debug mode,
 * while d and e always log.
 */
package cn.welretec.zcore.util;

import android.util.Log;

import cn.welretec.zcore.DebugUtils;

/**
 * The zcore library's log, formatted like String.format; verbose lines only in debug mode.
 */
public class L {

    private static final String TAG = "zcore";

    private L() {
    }

    public static boolean isDebug() {
        return DebugUtils.getInstance() != null && DebugUtils.getInstance().isDebug();
    }

    /**
     * Every message goes through String.format, even when args is empty, so a literal percent sign
     * must be written as %%.
     */
    public static void v(String format, Object... args) {
        if (isDebug())
            Log.v(TAG, String.format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
