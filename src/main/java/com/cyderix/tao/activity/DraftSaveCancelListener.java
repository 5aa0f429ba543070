/*
 * Closes the form at once without submitting anything, so unsaved entries are lost.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * Leaving an unpublished form without saving: the form closes.
 */
class DraftSaveCancelListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	DraftSaveCancelListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.finish();
	}
}
