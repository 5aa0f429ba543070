/*
 * Dials orderCar.BuyerContact through HelpSellDetailPage.dialPhone; orderCar must already be
 * loaded when the confirm is shown.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The "confirm" of calling the buyer: dials the number.
 */
class BuyerCallCallback implements View.OnClickListener {

	private final HelpSellDetailPage page;

	BuyerCallCallback(HelpSellDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.dialPhone(page.orderCar.BuyerContact);
	}
}
