/*
 * Opens the page named by the "selected_sub_page_state" extra each time the service is started, by
 * parsing it as a URI and sending a VIEW intent. A missing or empty extra shows a long toast
 * instead, and a null intent goes straight to the superclass.
 */
package com.cyderix.tao;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 根据传入的地址打开对应页面
 */
public class ExitService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String selectedSubPageState = intent.getStringExtra("selected_sub_page_state");
        if (TextUtils.isEmpty(selectedSubPageState)) {
        	Toast.makeText(getApplicationContext(), "抱歉,应用出现异常,请重新打开~", Toast.LENGTH_LONG).show();
        } else {
            Intent intent2 = new Intent();
            // A Service has no activity task of its own, so the new activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.setAction("android.intent.action.VIEW");
            intent2.setData(Uri.parse(selectedSubPageState));
            ExitService.this.startActivity(intent2);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
