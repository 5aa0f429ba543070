/*
 * Opens CarSearchPage through the page's gotoActivity helper, with no extras.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The car list's "search": opens the search by keyword or by contact.
 */
class CarsTabClickListener implements View.OnClickListener {

	private final CarsPage page;

	CarsTabClickListener(CarsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.gotoActivity(CarSearchPage.class);
	}
}
