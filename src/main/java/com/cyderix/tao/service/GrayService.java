/*
 * Runs a started, unbound service in the foreground with an empty notification. On API 18 and
 * above it also starts a nested service that takes the same notification id and then leaves the
 * foreground, removing the notification shown under that id.
 */
package com.cyderix.tao.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class GrayService extends Service {

    /**
     * 隐藏通知栏
     */
    private static final int NOTIFICATION_ID = 948483;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT < 18) {
            startForeground(NOTIFICATION_ID, new Notification());
        }else {
            //使用内部类服务隐藏通知栏
            startForeground(NOTIFICATION_ID,new Notification());
            // The nested service reuses NOTIFICATION_ID, so its stopForeground(true) removes the
            // notification posted under that shared id, then stops itself.
            startService(new Intent(this, ForegroundStopService.class));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    static class ForegroundStopService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(NOTIFICATION_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
