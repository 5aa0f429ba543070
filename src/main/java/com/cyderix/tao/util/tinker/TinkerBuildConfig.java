/*
 * Static build settings; tinkerVersion is the value PatchDownloader compares against and hashes in
 * its patch checks.
 */
package com.cyderix.tao.util.tinker;

public class TinkerBuildConfig {
    public static boolean isDebug = false;
    public static String versionName = "3.8.4";
    public static int buildCode = 46;
    public static String buildType = "release";
    public static boolean isPatchEnabled = false;
    public static String tinkerVersion = "3.8.4";
}
