/*
 * As a thread's uncaught-exception handler, writes the throwable with the thread's name to the log
 * under the BaseApplication tag. It then calls exit(true) on the application.
 */
package com.cyderix.tao.base;

import android.util.Log;

/**
 * An uncaught exception (outside debug mode): it is logged, then the app closes.
 */
class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final BaseApplication application;

    CrashExceptionHandler(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log call comes first so the trace is written before exit runs.
        Log.e("BaseApplication", "uncaught exception in " + thread.getName(), ex);
        application.exit(true);
    }
}
