/*
 * Sorts Home's broadcasts by their action string alone.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home's broadcasts: a new advertisement ("event_ad_notify") shows its dot; new messages or leads
 * ("event_business_notify") update the unread count.
 */
class EventBroadcastReceiver extends BroadcastReceiver {

	private final HomePage page;

	EventBroadcastReceiver(HomePage page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than the ad one takes the else branch, so the receiver should be
		// registered for these two actions only; the count is refreshed before the unread message
		// is announced.
		if ("event_ad_notify".equals(intent.getAction())) {
			page.refreshAdState();
		} else {
			page.refreshUnreadCount();
			page.notifyUnreadMessage();
		}
	}
}
