/*
 * Dials orderCar.LinkContact through HelpSellDetailPage.dialPhone; orderCar must already be loaded
 * when the confirm is shown.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The "confirm" of calling customer service: dials the number.
 */
class ContactCallCallback implements View.OnClickListener {

	private final HelpSellDetailPage page;

	ContactCallCallback(HelpSellDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.dialPhone(page.orderCar.LinkContact);
	}
}
