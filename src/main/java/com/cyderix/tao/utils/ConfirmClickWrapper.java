/*
 * Adapts a plain view click listener to the alert dialog's click callback, so existing click
 * handlers can serve dialog buttons. The dialog is dismissed first. The listener then receives the
 * button view, looked up inside the dialog by id.
 */
package com.cyderix.tao.utils;

import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.widget.sweetalert.OnSweetClickListener;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;

/**
 * A dialog button: closes the dialog, then runs the caller's click listener (if any) with the
 * button.
 */
class ConfirmClickWrapper implements OnSweetClickListener {

    final DialogManagement dialogManagement;
    private final View.OnClickListener listener;
    /**
     * Id of the button view handed to the listener. The two-argument constructor fills in the
     * confirm button.
     */
    private final int buttonId;

    ConfirmClickWrapper(DialogManagement dialogManagement, View.OnClickListener listener) {
        this(dialogManagement, listener, R.id.confirm_button);
    }

    ConfirmClickWrapper(DialogManagement dialogManagement, View.OnClickListener listener, int buttonId) {
        this.dialogManagement = dialogManagement;
        this.listener = listener;
        this.buttonId = buttonId;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        // Dismissing comes before the callback, so the callback always runs with the dialog
        // already closed. A null listener makes the click only close the dialog.
        dialog.dismiss();
        if (listener != null)
            listener.onClick(dialog.findViewById(buttonId));
    }
}
