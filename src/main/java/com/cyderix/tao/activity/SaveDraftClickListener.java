/*
 * Click handler that calls the publish page's submitCar with 1, the only argument this button ever
 * passes.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The publish form's "save as draft".
 */
class SaveDraftClickListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	SaveDraftClickListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submitCar(1);
	}
}
