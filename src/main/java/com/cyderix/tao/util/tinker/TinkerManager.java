/*
 * Holds process-wide Tinker setup: the ApplicationLike reference, a default uncaught exception
 * handler installed once, and a guard flag so Tinker is installed at most once, whichever install
 * variant runs first. setApplicationLike must run before setUpgradeEnabled, which reads the
 * application from it.
 */
package com.cyderix.tao.util.tinker;

import com.cyderix.tao.util.tinker.crash.CrashHandler;
import com.cyderix.tao.util.tinker.reporter.TinkerLoadReporter;
import com.cyderix.tao.util.tinker.reporter.TinkerPatchListener;
import com.cyderix.tao.util.tinker.reporter.TinkerPatchReporter;
import com.cyderix.tao.util.tinker.service.TinkerResultService;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * TinkerApplication manager
 */

public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    private static ApplicationLike applicationLike;

    private static CrashHandler crashHandler;

    /**
     * Shared by both install methods and set only after TinkerInstaller.install returns, so an
     * install that throws leaves it false.
     */
    private static boolean installed = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * Replaces the default handler only on the first call; later calls keep the existing one.
     */
    public static void initCrashHandler() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    public static void setUpgradeEnabled(boolean enabled) {
        // Throws NullPointerException if setApplicationLike has not been called yet.
        PatchSwitchManager.getInstance(applicationLike.getApplication()).setEnabled(enabled);
    }
    /**
     * all use default class, simply Tinker install method
     */
    public static void install(ApplicationLike appLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;
    }

    /**
     * you can specify all the configs you need
     */

    public static void installWithReporters(ApplicationLike appLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        // Wires this app's load and patch reporters, patch listener, result service and
        // UpgradePatch into Tinker, in place of the defaults that install uses.
        TinkerInstaller.install(appLike,
                new TinkerLoadReporter(appLike.getApplication()),
                new TinkerPatchReporter(appLike.getApplication()),
                new TinkerPatchListener(appLike.getApplication()),
                TinkerResultService.class,
                new UpgradePatch());
        installed = true;
    }

}
