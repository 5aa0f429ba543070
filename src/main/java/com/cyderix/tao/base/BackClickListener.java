/*
 * Routes a tap on the title bar's back button to its BaseActivity, which decides through
 * handleBack's return value whether finish is called.
 */
package com.cyderix.tao.base;

import android.view.View;

/**
 * The title bar's back button: the page handles the back itself (handleBack), else it closes.
 */
class BackClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.handleBack())
            activity.finish();
    }
}
