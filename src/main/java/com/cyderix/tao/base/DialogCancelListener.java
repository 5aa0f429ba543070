/*
 * When the progress dialog is cancelled, asks DataManagement to cancel the requests tagged with
 * this activity.
 */
package com.cyderix.tao.base;

import android.content.DialogInterface;

import com.cyderix.tao.utils.DataManagement;

/**
 * Cancelling the progress dialog cancels the page's requests (they are tagged with the page).
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final BaseActivity activity;

    DialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The activity object is the tag, so only this page's requests are cancelled.
        DataManagement.getInstance().cancelRequest(activity);
    }
}
