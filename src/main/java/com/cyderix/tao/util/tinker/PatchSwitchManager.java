/*
 * Lazily created singleton that stores the patch switch as the boolean "enabled" in private
 * preferences "tinker_switch". It defaults to on when never set.
 */
package com.cyderix.tao.util.tinker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 补丁升级开关，保存在 SharedPreferences
 */
public class PatchSwitchManager {
    private static PatchSwitchManager instance;
    private final SharedPreferences sp;

    private PatchSwitchManager(Context context) {
        // Only the context from the first getInstance call is used; contexts passed later are
        // ignored.
        sp = context.getSharedPreferences("tinker_switch", Context.MODE_PRIVATE);
    }

    public static synchronized PatchSwitchManager getInstance(Context context) {
        if (instance == null) {
            instance = new PatchSwitchManager(context);
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        // apply() writes to disk asynchronously, but isEnabled sees the new value at once.
        sp.edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isEnabled() {
        return sp.getBoolean("enabled", true);
    }
}
