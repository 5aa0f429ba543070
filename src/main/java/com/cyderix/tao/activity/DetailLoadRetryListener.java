/*
 * Each tap sends a fresh detail request for the car, so repeated taps start repeated requests.
 */
package com.cyderix.tao.activity;

import android.view.View;
import com.cyderix.tao.utils.DataManagement;

/**
 * The car's details could not be shown or did not come: they are asked for again.
 */
class DetailLoadRetryListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	DetailLoadRetryListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The query is built as ucarid= followed by the page's ucarId, read at the moment of the
		// tap.
		DataManagement.getInstance().getcardetail(page, "ucarid=" + page.ucarId);
	}
}
