/*
 * Sends the check for the page's current dataType; the post form opens only when reply 830 comes
 * back, not on the tap itself.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.utils.DataManagement;

/**
 * The board's "post": asks whether the dealer may post (830 then opens the post form).
 */
class ForSaleButtonClickListener implements View.OnClickListener {

	private final ForSalePage page;

	ForSaleButtonClickListener(ForSalePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		DataManagement.getInstance().handlePublishBuySell(page, page.dataType);
	}
}
