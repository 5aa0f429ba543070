/*
 * Ties the visibility of mTcCarLicenseState to the switch; GONE, unlike INVISIBLE, also frees the
 * space those fields take in the layout.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * "Licensed" switched: the licence fields show only for a licensed car.
 */
class LicenseCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final PublishCarPage2 page;

	LicenseCheckedListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		page.mTcCarLicenseState.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}
