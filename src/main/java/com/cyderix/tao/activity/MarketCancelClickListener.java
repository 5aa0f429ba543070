/*
 * Cancels by page.carId with no extra query and mode 1; the same CancelAd call with 2 cancels a
 * top placement instead.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.utils.DataManagement;

/**
 * The precise promotion's "cancel promotion" (894 tells the outcome).
 */
class MarketCancelClickListener implements View.OnClickListener {

	private final ExtensionPage page;

	MarketCancelClickListener(ExtensionPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		DataManagement.getInstance().CancelAd(page, page.carId, null, 1);
	}
}
