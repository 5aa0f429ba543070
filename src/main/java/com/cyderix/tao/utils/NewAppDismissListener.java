/*
 * Runs whenever the update dialog closes, however it was closed. When force is set and the context
 * is an Activity, the page is finished.
 */
package com.cyderix.tao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The update dialog closed: a forced update leaves no way on, so the page closes with it.
 */
class NewAppDismissListener implements DialogInterface.OnDismissListener {

    private final DialogManagement dialogManagement;
    private final boolean force;
    private final Context context;

    NewAppDismissListener(DialogManagement dialogManagement, boolean force, Context context) {
        this.dialogManagement = dialogManagement;
        this.force = force;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A context that is not an Activity is left alone. In that case a forced update closes
        // nothing.
        if (force && context instanceof Activity)
            ((Activity) context).finish();
    }
}
