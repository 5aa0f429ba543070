/*
 * Keeps the confirm wrapper's dismiss-then-callback behaviour, but hands the callback the cancel
 * button's view instead of the confirm button's.
 */
package com.cyderix.tao.utils;

import android.view.View;

import com.cyderix.tao.R;

/**
 * A dialog's cancel button: closes the dialog, then runs the caller's cancel listener (if any).
 */
class CancelClickWrapper extends ConfirmClickWrapper {

    CancelClickWrapper(DialogManagement dialogManagement, View.OnClickListener listener) {
        super(dialogManagement, listener, R.id.cancel_button);
    }
}
