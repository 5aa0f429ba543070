/*
 * Builds a text of the current Tinker state. When a patch is loaded, the text holds the TINKER_ID
 * and patchVersion taken from the load result; otherwise it holds the TINKER_ID read from the app
 * manifest.
 */
package com.cyderix.tao.util.tinker;

import android.content.Context;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

/**
 * 该类主要作用，是记录当前的tinker状态信息，为了方便开发人员debug
 */

public class TinkerDebugInfo {

    public static void toDebug(Context context) {
        Tinker tinker = Tinker.with(context.getApplicationContext());
        String debugInfo;
        String packageConfig = "";

        // Every piece ends with a newline, so a loaded patch gives three lines: the status, the id
        // and the patch version.
        if (tinker.isTinkerLoaded()) {
            debugInfo = "";
            debugInfo += "patch is loaded" + "\n";
            packageConfig = String.format("[REAL TINKER_ID] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID"));
            debugInfo = debugInfo + packageConfig;
            debugInfo = debugInfo + String.format("[patch version] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion"));
        } else {
            debugInfo = "";
            debugInfo += "patch is not loaded" + "\n";
            packageConfig = String.format("[TINKER_ID] %s \n", ShareTinkerInternals.getManifestTinkerID(context.getApplicationContext()));
            debugInfo = debugInfo + packageConfig;
        }
    }
}
