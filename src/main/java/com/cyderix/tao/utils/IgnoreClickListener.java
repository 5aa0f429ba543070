/*
 * Handles the ignore button of an optional update prompt by dismissing the dialog. It then starts
 * the login load with the page as the data handler.
 */
package com.cyderix.tao.utils;

import android.content.Context;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.widget.sweetalert.OnSweetClickListener;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;

/**
 * The optional update dialog's "ignore": closes it and goes on with the login.
 */
class IgnoreClickListener implements OnSweetClickListener {

    private final DialogManagement dialogManagement;
    private final Context context;

    IgnoreClickListener(DialogManagement dialogManagement, Context context) {
        this.dialogManagement = dialogManagement;
        this.context = context;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        // The cast requires the context to be an IDataHandler. Any other context throws
        // ClassCastException here.
        DataManagement.getInstance().loadLoginInfo((IDataHandler) context);
    }
}
