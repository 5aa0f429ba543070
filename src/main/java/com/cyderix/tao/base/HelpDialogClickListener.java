/*
 * Closes the guide dialog on a tap. It then stores the current version code as an int in the
 * user_config preferences under the guide's key.
 */
package com.cyderix.tao.base;

import android.app.Dialog;
import android.view.View;

import com.cyderix.commonlib.util.SpUtil;

/**
 * A tap on the guide picture closes it and records this version under its key, so that the
 * guide shows once per version.
 */
class HelpDialogClickListener implements View.OnClickListener {

    private final BaseApplication application;
    private final Dialog dialog;
    private final String key;

    HelpDialogClickListener(BaseApplication application, Dialog dialog, String key) {
        this.application = application;
        this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the preference is written, so it closes even if saving is
        // slow.
        dialog.dismiss();
        SpUtil.saveInt(application.getApplicationContext(), "user_config", key, BaseApplication.getVersionCode());
    }
}
