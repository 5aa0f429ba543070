/*
 * Submits with 0, the publish mode; DraftSaveConfirmListener passes 1 to save a draft.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The publish form's "publish".
 */
class PublishClickListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	PublishClickListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submitCar(0);
	}
}
