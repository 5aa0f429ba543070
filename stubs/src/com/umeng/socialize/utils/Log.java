// Stand-in for the Umeng share SDK (not served by any registry): its log switch.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;

    public static void e(String tag, String msg) {
        if (LOG)
            android.util.Log.e(tag, msg);
    }
}
