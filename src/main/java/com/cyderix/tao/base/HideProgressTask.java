/*
 * Runnable that removes the page's progress dialog, then shows the offline dialog unless the page
 * is finishing.
 */
package com.cyderix.tao.base;

import com.cyderix.tao.utils.DialogManagement;

/**
 * After an expired token (876): no progress is left showing, and the dialog that asks the user to
 * log in again opens.
 */
class HideProgressTask implements Runnable {

    private final BaseActivity activity;

    HideProgressTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.removeProgressDialog();
        // Showing a dialog on an activity that is finishing can fail because its window is going
        // away, so that case is skipped.
        if (!activity.isFinishing())
            DialogManagement.getInstance().showOfflineDialog(activity, activity);
    }
}
