/*
 * Closes the update dialog, then asks DialogManagement to start its exit service. It passes the
 * context and download URL given at construction.
 */
package com.cyderix.tao.utils;

import android.content.Context;

import com.cyderix.tao.widget.sweetalert.OnSweetClickListener;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;

/**
 * The update dialog's "update": opens the download address (ExitService) and closes the page.
 */
class UpdateClickListener implements OnSweetClickListener {

    private final DialogManagement dialogManagement;
    private final Context context;
    /**
     * Passed unchanged to startExitService; nothing here checks it.
     */
    private final String url;

    UpdateClickListener(DialogManagement dialogManagement, Context context, String url) {
        this.dialogManagement = dialogManagement;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        dialogManagement.startExitService(context, url);
    }
}
