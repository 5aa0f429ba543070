/*
 * Keeps one process-wide instance that holds the server clock offset in seconds and the equipment
 * number, and passes both into ReqManager's request parameters. init must run before getInstance
 * returns anything but null. syncServerTime computes and saves the offset, copies it into
 * DateUtils, then refreshes the request parameters.
 */
package com.cyderix.tao.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyderix.commonlib.util.DeviceUtils;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.entity.resp.ReqManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RequestConfigManager {
    private static RequestConfigManager instance;
    private static final SimpleDateFormat COMPACT_DATETIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat SHORT_DATETIME_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm");
    private long serverTimeOffset;
    private String equipmentNumber;
    private Context context;

    private RequestConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call stores a context; later calls keep the first instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new RequestConfigManager(context);
        }

    }

    public static RequestConfigManager getInstance() {
        return instance;
    }

    public static String getNowCompactTimestamp() {
        Date nowDate = new Date(System.currentTimeMillis());
        return COMPACT_DATETIME_FORMAT.format(nowDate);
    }

    public void syncServerTime(Context context, String timeStr) {
        // Starts from the offset saved earlier, so a server time that does not parse keeps the
        // last known value.
        this.serverTimeOffset = SpUtil.getLong2(context, "user_config", "synchronizationTime", 0L);

        try {
            SHORT_DATETIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            // The server string is read as GMT+08:00. A server 120 seconds ahead of the device
            // yields an offset of 120.
            this.serverTimeOffset = (SHORT_DATETIME_FORMAT.parse(timeStr).getTime() - System.currentTimeMillis()) / 1000L;
            SpUtil.saveLong(context, "user_config", "synchronizationTime", this.serverTimeOffset);
        } catch (Exception e) {
            ;
        }

        // getServerTime reads this copy, so it changes only when sync runs.
        DateUtils.serverTimeOffset = this.serverTimeOffset;
        this.applyRequestParams((String) null);
    }

    private String loadEquipmentNumber() {
        if (TextUtils.isEmpty(this.equipmentNumber)) {
            try {
                this.equipmentNumber = DeviceUtils.getDeviceId(this.context);
            } catch (Exception e) {
                ;
            }
        }

        // Saved on every call, even when the cached value is reused or the device lookup failed
        // and left it null.
        SpUtil.saveString(this.context, "user_config", "equipmentNumber", this.equipmentNumber);
        return this.equipmentNumber;
    }

    public void applyRequestParams(String type) {
        ReqManager.getInstance().updateReqParams(type, this.serverTimeOffset, this.loadEquipmentNumber());
    }
}
