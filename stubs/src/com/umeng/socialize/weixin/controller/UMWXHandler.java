// Stand-in for the earlier Umeng share SDK (not served by any registry): registers WeChat (or WeChat Moments) as a share platform; with no WeChat client there is nothing to connect.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
    }
}
