/*
 * Adds nothing to ConfirmClickWrapper; it only passes the dialog manager and the caller's listener
 * to its constructor.
 */
package com.cyderix.tao.utils;

import android.view.View;

/**
 * The notice dialog's button: closes it, then runs the caller's listener.
 */
class TimeDialogClickListener extends ConfirmClickWrapper {

    TimeDialogClickListener(DialogManagement dialogManagement, View.OnClickListener listener) {
        super(dialogManagement, listener);
    }
}
