/*
 * Starts the call before sending the follow request; the argument 2 is the sourceid the follow
 * carries.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The "confirm" of calling the subscribed car's seller: dials its number; a called car becomes an intent car
 * (followed, sourceid 2).
 */
class DialConfirmListener implements View.OnClickListener {

	private final SubscribeCarDetailPage page;

	DialConfirmListener(SubscribeCarDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.dialPhone();
		page.addFollow(2);
	}
}
