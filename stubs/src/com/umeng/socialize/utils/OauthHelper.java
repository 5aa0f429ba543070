// Stand-in for the earlier Umeng share SDK (not served by any registry): platform sign-ins; with no platform client none is ever made.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return false;
    }

    public static void remove(Context context, SHARE_MEDIA platform) {
    }
}
