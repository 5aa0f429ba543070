/*
 * Handles the dialog button in three steps: dismiss the dialog, clear DialogManagement's
 * offlineShown flag, then call the handler's handleOffline with the reLogin flag fixed at
 * construction.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IOfferLineHandler;
import com.cyderix.tao.widget.sweetalert.OnSweetClickListener;
import com.cyderix.tao.widget.sweetalert.SweetAlertDialog;

/**
 * The signed-in-elsewhere dialog's "log in again": closes it (a later one may show again) and
 * takes this device's session back.
 */
class ReLoginClickListener implements OnSweetClickListener {

    final DialogManagement dialogManagement;
    private final IOfferLineHandler handler;
    /**
     * True from the two-argument constructor. SwitchIdentityClickListener passes false, so both
     * buttons share this one onClick.
     */
    private final boolean reLogin;

    ReLoginClickListener(DialogManagement dialogManagement, IOfferLineHandler handler) {
        this(dialogManagement, handler, true);
    }

    ReLoginClickListener(DialogManagement dialogManagement, IOfferLineHandler handler, boolean reLogin) {
        this.dialogManagement = dialogManagement;
        this.handler = handler;
        this.reLogin = reLogin;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        dialogManagement.offlineShown = false;
        handler.handleOffline(reLogin);
    }
}
