/*
 * Started service that asks PatchDownloader to request a patch on every start; binding is not
 * supported.
 */
package com.cyderix.tao.util.tinker.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyderix.tao.util.tinker.PatchDownloader;

/**
 * 查询并下载热修复补丁
 */
public class PatchDownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchDownloader.getInstance(this).requestPatch(this);
        // The system does not restart the service after killing it unless it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
