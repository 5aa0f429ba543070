/*
 * Dismisses the dialog first, then hands that same dialog to the caller's OnDismissListener. What
 * happens next, such as starting the login again, is left to that listener.
 */
package com.cyderix.tao.utils;

import android.content.DialogInterface;

import com.cyderix.tao.widget.sweetalert.OnSweetClickListener;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;

/**
 * The expired-token dialog's "log in again": closes it, then the caller's listener runs.
 */
class TokenReLoginClickListener implements OnSweetClickListener {

    private final DialogManagement dialogManagement;
    private final DialogInterface.OnDismissListener listener;

    TokenReLoginClickListener(DialogManagement dialogManagement, DialogInterface.OnDismissListener listener) {
        this.dialogManagement = dialogManagement;
        this.listener = listener;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        // A null listener is allowed; the click then only closes the dialog.
        if (listener != null)
            listener.onDismiss(dialog);
    }
}
