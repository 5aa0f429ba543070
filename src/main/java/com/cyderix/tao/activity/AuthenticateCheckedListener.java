/*
 * Mirrors the switch into carDetail.IsVendorCertification as 1 or 0. A toggle made while carDetail
 * is still null is dropped.
 */
package com.cyderix.tao.activity;

import android.widget.CompoundButton;

/**
 * "Dealer certified" switched.
 */
class AuthenticateCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final PublishCarPage2 page;

	AuthenticateCheckedListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (page.carDetail != null)
			page.carDetail.IsVendorCertification = isChecked ? 1 : 0;
	}
}
