/*
 * Dials orderCar.ConsultantContact through HelpSellDetailPage.dialPhone; orderCar must already be
 * loaded when the confirm is shown.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The "confirm" of calling the buyer's consultant: dials the number.
 */
class ConsultantCallCallback implements View.OnClickListener {

	private final HelpSellDetailPage page;

	ConsultantCallCallback(HelpSellDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.dialPhone(page.orderCar.ConsultantContact);
	}
}
