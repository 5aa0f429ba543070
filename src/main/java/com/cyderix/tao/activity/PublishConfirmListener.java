/*
 * Makes the same submitCar call with 0 as PublishClickListener; only the dialog it sits behind is
 * different.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The "confirm" of putting the car on sale again: it is published.
 */
class PublishConfirmListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	PublishConfirmListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submitCar(0);
	}
}
