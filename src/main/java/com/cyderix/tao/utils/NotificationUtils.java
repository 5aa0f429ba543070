/*
 * Posts and clears one status-bar notification through a single instance that init must create
 * before getInstance returns anything but null. Every message uses notification id 500, so each
 * new one replaces the last.
 */
package com.cyderix.tao.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyderix.tao.R;

/**
 * 通知栏消息通知
 */
public class NotificationUtils {

	private static NotificationUtils instance;

	private Context context;
	private NotificationManager notificationManager;

	private NotificationUtils(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 获取单例实例
	 */
	public static final synchronized NotificationUtils getInstance() {
		// Returns null until init has succeeded once.
		return instance;
	}

	/**
	 * 初始化
	 */
	public static synchronized boolean init(Context context) {
		if (instance == null) {
			try {
				instance = new NotificationUtils(context);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 取消消息通知
	 */
	public void cancelNotify(){
		if (notificationManager != null) {
			// Id 500 is the same id used in sendNotifyMessage, so this removes only the message
			// posted there.
			notificationManager.cancel(500);
		}
	}
	
	/**
	 * 详细消息提醒
	 */
	public void sendNotifyMessage(Intent intent,String title,String content) {
		if (notificationManager != null) {
			// Cancelling first means a repeat message is posted fresh rather than updated in
			// place.
			cancelNotify();
			Notification notification = new Notification(R.drawable.ic_launcher, "您有了一条新消息", System.currentTimeMillis());
			// Every message uses the same request code, 100. With FLAG_UPDATE_CURRENT, the latest
			// intent's extras replace those held by any existing pending intent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(context, title, content, contentIntent);
			// Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, so the message disappears
			// when tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(500, notification);
		}
	}
}
