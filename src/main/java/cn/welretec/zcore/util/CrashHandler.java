/*
 * Provides a process-wide uncaught-exception hook, kept as a singleton. init records the context
 * and the handler that was installed before, then installs this one. On a crash, the stack trace
 * is written to files/crash/crash-<millis>.log and the exception is passed to the earlier handler.
 */
package cn.welretec.zcore.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes each uncaught exception to a file under the app's files/crash folder, then hands it on
 * to the handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler sInstance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null)
            sInstance = new CrashHandler();
        return sInstance;
    }

    /**
     * Must run before any crash happens, because uncaughtException reads mContext.
     */
    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
            ex.printStackTrace(out);
        } catch (Exception e) {
            // the crash is still handed on below
        }
        // A failed write is swallowed above, so this hand-off always happens; when there was no
        // earlier handler, nothing more is done here.
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(thread, ex);
    }
}
