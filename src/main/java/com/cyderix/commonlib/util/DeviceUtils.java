/*
 * Provides a device identifier: ANDROID_ID, or, when that is empty, a random UUID kept in the
 * device_config preferences.
 */
package com.cyderix.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils {

    /**
     * ANDROID_ID；取不到时用首次生成并保存的 UUID
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences preferences = context.getSharedPreferences("device_config", Context.MODE_PRIVATE);
            id = preferences.getString("device_uuid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit writes synchronously, so later calls return the same UUID for as long as
                // the preferences survive.
                preferences.edit().putString("device_uuid", id).commit();
            }
        }
        return id;
    }
}
