/*
 * Mirrors the switch into carDetail.IsFullCards as 1 or 0. A toggle made while carDetail is still
 * null is not recorded.
 */
package com.cyderix.tao.activity;

import android.widget.CompoundButton;

/**
 * "Papers complete" switched.
 */
class CredentialsCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final PublishCarPage2 page;

	CredentialsCheckedListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (page.carDetail != null)
			page.carDetail.IsFullCards = isChecked ? 1 : 0;
	}
}
