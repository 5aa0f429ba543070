/*
 * Calls submitCar with 1, while the publish buttons call it with 0, so this argument is what marks
 * the submission as a draft.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * Leaving an unpublished form, "save": it is kept as a draft.
 */
class DraftSaveConfirmListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	DraftSaveConfirmListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submitCar(1);
	}
}
