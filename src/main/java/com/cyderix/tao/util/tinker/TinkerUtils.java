/*
 * Helpers for Tinker patch handling: error codes, and a requirement check that runs the disable,
 * SDK and storage tests in order and returns the first failing code or 0. It also detects Xposed
 * frames in a stack trace and builds crash text from the root cause, cut at the first non-ASCII
 * character.
 */
package com.cyderix.tao.util.tinker;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

public class TinkerUtils {
    public static final String PLATFORM = "platform";
    public static final int ERROR_DISABLED = -5;
    public static final int ERROR_NO_SPACE = -6;
    public static final int ERROR_SDK_TOO_LOW = -7;
    public static final int ERROR_INVALID_PATCH = -8;
    public static final int ERROR_LOAD_FAILED = -9;
    public static final int ERROR_VERSION_MISMATCH = -10;
    public static final int ERROR_UNKNOWN = -11;
    public static final int MIN_SDK_VERSION = 45;
    /**
     * Static and mutable; PatchDownloader sends its value with the hot-fix request.
     */
    public static int loadLevel = 1;
    /**
     * Read and written only through isForceDisabled and setForceDisabled; isDisabled does not
     * consult it.
     */
    private static boolean forceDisabled = false;

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isForceDisabled() {
        return forceDisabled;
    }

    public static void setForceDisabled(boolean disabled) {
        forceDisabled = disabled;
    }

    /**
     * Because isDisabled returns false, the first check never fires. For example, sdkVersion 40
     * returns ERROR_SDK_TOO_LOW before storage is looked at, and a call that passes every test
     * returns 0.
     */
    public static int checkPatchRequirements(long patchSize, int sdkVersion) {
        if (isDisabled()) {
            return ERROR_DISABLED;
        }

        if (sdkVersion < MIN_SDK_VERSION) {
            return ERROR_SDK_TOO_LOW;
        }

        if (!hasEnoughStorage(patchSize)) {
            return ERROR_NO_SPACE;
        }

        return 0;
    }

    public static boolean hasXposedHook(Throwable e) {
        boolean result = false;

        // Scans frames from the top and stops at the first class name containing the XposedBridge
        // name; null class names are skipped.
        for (StackTraceElement sTE : e.getStackTrace()) {
            String className = sTE.getClassName();

            if (className != null &&
                    className.contains("de.robv.android.xposed.XposedBridge")) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Deprecated
    public static boolean hasEnoughStorage(long patchSize) {
        long totalSize = 0L;
        long availableSize = 0L;

        try {
            File rootDir = Environment.getDataDirectory();
            StatFs fs = new StatFs(rootDir.getPath());
            // Block counts are cast to long before multiplying, so large volumes do not overflow
            // int; any exception leaves both sizes at 0, which makes the result false.
            availableSize = ((long) fs.getAvailableBlocks()) * fs.getBlockSize();
            totalSize = ((long) fs.getBlockCount()) * fs.getBlockSize();
        } catch (Exception ignored) {
        }

        // The comparison is strict: with 100 bytes free, a 100-byte patch fails.
        return totalSize != 0L && availableSize > patchSize;
    }

    public static String getStackTraceText(Throwable tr) {
        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(baoStream);

        try {
            Throwable cause = tr;

            // Follows getCause to the deepest cause, so only that root's trace is printed; for
            // example, a RuntimeException wrapping an IOException yields the IOException trace.
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }

            cause.printStackTrace(printStream);

            return stripNonAscii(baoStream.toString());
        } finally {
            // Runs after the return value is built; the PrintStream wrapping the byte stream is
            // not closed separately.
            try {
                baoStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    // cuts the text off at the first non-ASCII character
    private static String stripNonAscii(String input) {
        if (input == null) {
            return null;
        }

        char[] buf = input.toCharArray();

        if (buf == null) {
            return null;
        }

        boolean flag = false;
        int endPos = 0;

        // The first char above 127 ends the scan and its index becomes the length kept; for
        // example, "abéc" returns "ab".
        for (int i = 0; i < buf.length; i++) {
            if (buf[i] > 127) {
                buf[i] = 0;
                endPos = i;
                flag = true;
                break;
            }
        }

        if (flag) {
            return new String(buf, 0, endPos);
        }

        return input;
    }
}
