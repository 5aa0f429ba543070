/*
 * The budget is captured when the listener is built, so later edits to the input do not reach this
 * confirm.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.commonlib.util.UrlCodec;
import com.cyderix.tao.utils.DataManagement;

/**
 * The "confirm" of a precise promotion: it is set with the daily budget (895 tells the outcome).
 */
class MarketConfirmCallback implements View.OnClickListener {

	private final ExtensionPage page;
	private final String budget;

	MarketConfirmCallback(ExtensionPage page, String budget) {
		this.page = page;
		this.budget = budget;
	}

	@Override
	public void onClick(View v) {
		// Encoding stops characters such as & or spaces in the budget from breaking the query, and
		// the leading & joins it to the rest of the query.
		DataManagement.getInstance().SetMarket(page, page.carId, "&dailybudget=" + UrlCodec.encode(budget), 1);
	}
}
