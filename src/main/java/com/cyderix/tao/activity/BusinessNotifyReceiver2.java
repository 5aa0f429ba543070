/*
 * Ignores the intent's contents and always calls CollectCarPage.refreshSubscriberTip, so any
 * broadcast this receiver is registered for refreshes the badge.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * New subscribed cars or leads ("event_business_notify"): the sourcing hub updates its badge.
 */
class BusinessNotifyReceiver2 extends BroadcastReceiver {

	private final CollectCarPage page;

	BusinessNotifyReceiver2(CollectCarPage page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		page.refreshSubscriberTip();
	}
}
