/*
 * Click handler that only calls openSubscribeManager on the subscribe page; the tapped view is not
 * used.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The subscribed cars' "manage": opens the subscription filters.
 */
class SubscribeTitleClickListener implements View.OnClickListener {

	private final SubscribePage page;

	SubscribeTitleClickListener(SubscribePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.openSubscribeManager();
	}
}
