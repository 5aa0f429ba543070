/*
 * Keeps the tapped order as selectedCar so the reply can update that row. It then puts the page
 * into the CONFIRMSOLD_ING loading state and sends the order number, car id and deal price.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.entlty.TcOrderCar;
import com.cyderix.tao.utils.DataManagement;

/**
 * A help-sell order's "confirm sold": the sale goes to the server (822 then updates the row).
 */
class CollectClickListener implements View.OnClickListener {

	private final MyHelpSellPage page;

	CollectClickListener(MyHelpSellPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		TcOrderCar car = (TcOrderCar) v.getTag();
		page.selectedCar = car;
		page.loadData(DataManagement.CONFIRMSOLD_ING);
		// confirmSoldInfo sends its first id as the order and its second as the car
		DataManagement.getInstance().confirmSoldInfo(page, car.OrderNo, car.UCarId, car.DealPrice);
	}
}
