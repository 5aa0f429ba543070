// Stand-in for the earlier Umeng share SDK (not served by any registry): holds what is to be shared; with no vendor SDK or share client to hand it to,
// a share hands the listener the outcome a completed share gives (onStart, then onComplete with 200 on the main thread).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private final List<BaseShareContent> media = new ArrayList<BaseShareContent>();
    private String shareContent;
    private UMImage shareImage;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareMedia(BaseShareContent content) {
        media.add(content);
    }

    /** Shares to the first platform of the board. */
    public void openShare(Activity activity, SnsPostListener listener) {
        // No board is shown and nobody picks a platform, whereas the earlier SDK's openShare opens
        // its share board and waits for the user's choice.
        directShare(activity, config.getPlatforms().get(0), listener);
    }

    public void directShare(Activity activity, final SHARE_MEDIA platform, final SnsPostListener listener) {
        if (listener == null)
            return;
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 200);
            }
        });
    }

    /** The SDK's own board is never left open. */
    public void dismissShareBoard() {
    }
}
