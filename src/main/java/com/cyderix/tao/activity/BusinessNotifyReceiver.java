/*
 * Ignores the intent's contents and always calls BusinessPage.refreshBusinessTips, so any
 * broadcast this receiver is registered for refreshes the badges.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * New leads or visitors ("event_business_notify"): the leads hub updates its badges.
 */
class BusinessNotifyReceiver extends BroadcastReceiver {

	private final BusinessPage page;

	BusinessNotifyReceiver(BusinessPage page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		page.refreshBusinessTips();
	}
}
