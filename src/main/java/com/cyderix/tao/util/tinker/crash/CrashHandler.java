/*
 * Uncaught-exception handler that removes a loaded patch when the app crashes within 10 seconds of
 * starting. The crash is then passed to the default handler that was installed when this object
 * was created.
 */
package com.cyderix.tao.util.tinker.crash;

import android.os.SystemClock;

import com.cyderix.tao.util.tinker.TinkerManager;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * 补丁加载后短时间内崩溃则清除补丁，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    /**
     * Captured at construction, so this object must be created before it replaces the default
     * handler, or it would hold itself.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ApplicationLike like = TinkerManager.getApplicationLike();
        // Example: start at elapsed 5,000 ms and a crash at 12,000 ms give 7,000 < 10,000, so the
        // patch is cleaned.
        if (like != null && TinkerApplicationHelper.isTinkerLoadSuccess(like)
                && SystemClock.elapsedRealtime() - like.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
            TinkerApplicationHelper.cleanPatch(like);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
