/*
 * Receives one share's callbacks from the board. onStart dismisses the board, and onComplete shows
 * a success toast for eCode 200 and a failure toast for anything else.
 */
package com.cyderix.tao.view;

import com.cyderix.tao.utils.DialogManagement;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SnsPostListener;

/**
 * A share from the share board: the board closes once the share starts, and a toast tells the
 * outcome.
 */
class ShareCallback implements SnsPostListener {

    private final CustomShareBoard board;
    private final SHARE_MEDIA platform;

    ShareCallback(CustomShareBoard board, SHARE_MEDIA platform) {
        this.board = board;
        this.platform = platform;
    }

    @Override
    public void onStart() {
        // The board closes at start, not at completion, so it is already gone while the share is
        // still running.
        board.dismiss();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode) {
        DialogManagement.getInstance().showToast(eCode == 200 ? "分享成功" : "分享失败");
    }
}
