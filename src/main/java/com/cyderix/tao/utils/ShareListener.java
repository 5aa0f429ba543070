/*
 * Receives the share SDK's callbacks. Nothing happens on start, and on completion a toast reads
 * success when eCode is 200 and failure for any other code.
 */
package com.cyderix.tao.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SnsPostListener;

/**
 * The photo share's outcome: a toast says whether it went out.
 */
class ShareListener implements SnsPostListener {

    private final ShareManagement shareManagement;

    ShareListener(ShareManagement shareManagement) {
        this.shareManagement = shareManagement;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode) {
        DialogManagement.getInstance().showToast(eCode == 200 ? "分享成功" : "分享失败");
    }
}
