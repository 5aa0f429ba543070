/*
 * Calls reLogin(0) whenever the dialog it listens to is dismissed, for any reason. reLogin logs
 * out and opens LoginPage over a cleared task.
 */
package com.cyderix.tao.view;

import android.content.DialogInterface;

import com.cyderix.tao.utils.RegisterManagement;

/**
 * The photo upload met an expired token: once its dialog closes, the user logs in again.
 */
class TokenErrorCallback implements DialogInterface.OnDismissListener {

    private final AutomaticImageLayout layout;

    TokenErrorCallback(AutomaticImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RegisterManagement.getInstance().reLogin(0);
    }
}
