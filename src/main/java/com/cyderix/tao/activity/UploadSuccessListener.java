/*
 * Click handler that finishes whichever activity it was built with; it accepts any Activity, not
 * one particular page type.
 */
package com.cyderix.tao.activity;

import android.app.Activity;
import android.view.View;

/**
 * A promotion changed: after "got it" the page closes, back to the list.
 */
class UploadSuccessListener implements View.OnClickListener {

	private final Activity page;

	UploadSuccessListener(Activity page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.finish();
	}
}
