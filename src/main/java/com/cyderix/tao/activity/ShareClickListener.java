/*
 * Click handler that puts the tapped row's TcOrderCar, read from the view's tag, into the intent
 * and opens HelpSellDetailPage for a result.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.entlty.TcOrderCar;

/**
 * A help-sell order's car tapped: the order's detail opens (request 0; "flag" back reloads).
 */
class ShareClickListener implements View.OnClickListener {

	private final MyHelpSellPage page;

	ShareClickListener(MyHelpSellPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(page, HelpSellDetailPage.class);
		intent.putExtra("order_cars_data", (TcOrderCar) v.getTag());
		page.startActivityForResult(intent, 0);
	}
}
