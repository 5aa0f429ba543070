/*
 * Click handler that only closes the bottom window holding the date wheels, leaving the field's
 * text unchanged.
 */
package com.cyderix.tao.activity;

import android.view.View;
import com.cyderix.tao.utils.DialogManagement;

/**
 * The date wheels' "cancel".
 */
class WheelCancelClickListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	WheelCancelClickListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		DialogManagement.getInstance().dissMissBottomWindow();
	}
}
