/*
 * Holds the page but does nothing with it; choosing to continue changes no state.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * Uploading the photos over mobile data: the user goes on.
 */
class NonWifiContinueListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	NonWifiContinueListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// the uploads already under way carry on
	}
}
