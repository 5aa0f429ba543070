/*
 * Click handler that refuses to go on until the agreement box is ticked, then shows the confirming
 * state and sends the order number, car id and deal price.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.utils.DataManagement;

/**
 * The order's "confirm sold", once the agreement is ticked: the sale goes to the server (822 then
 * closes with "flag").
 */
class SellConfirmClickListener implements View.OnClickListener {

	private final HelpSellDetailPage page;

	SellConfirmClickListener(HelpSellDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// An unticked box shows the error tip and returns before anything is sent.
		if (!page.argumentState.isChecked()) {
			page.showErrorTip("请先阅读并同意《车好卖商家确认协议》");
			return;
		}
		page.loadData(DataManagement.CONFIRMSOLD_ING);
		// confirmSoldInfo sends its first id as the order and its second as the car
		DataManagement.getInstance().confirmSoldInfo(page, page.orderCar.OrderNo, page.orderCar.UCarId,
				page.orderCar.DealPrice);
	}
}
