/*
 * A lazily created singleton that logs the user out through the application, then starts LoginPage
 * from the application context.
 */
package com.cyderix.tao.utils;

import android.content.Intent;

import com.cyderix.tao.LoginPage;
import com.cyderix.tao.base.BaseApplication;

/**
 * Logging in again after the account's token expired: the stored login goes and LoginPage opens
 * in place of the open screens.
 */
public class RegisterManagement {

    /**
     * Created on first use by the synchronized getInstance, so every caller shares one.
     */
    private static RegisterManagement instance;

    public static synchronized RegisterManagement getInstance() {
        if (instance == null)
            instance = new RegisterManagement();
        return instance;
    }

    /** Logs out and opens LoginPage; reason is the why (0: the token expired). */
    public void reLogin(int reason) {
        BaseApplication application = BaseApplication.getInstance();
        application.exitLoginInfo();
        Intent intent = new Intent(application, LoginPage.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK with it
        // finishes the activities already in the task, leaving LoginPage alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }
}
