/*
 * Opens CarDetailPage for the TcCar held in the clicked view's tag, passing the car, its UcarID
 * and the list's current state, with request code 100.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.entlty.TcCar;

/**
 * A car of the list tapped: its detail opens (a change there reloads the list, result 100).
 */
class CarsActionClickListener implements View.OnClickListener {

	private final CarsPage page;

	CarsActionClickListener(CarsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a non-null TcCar, since its UcarID is read right away.
		TcCar car = (TcCar) v.getTag();
		Intent intent = new Intent(page, CarDetailPage.class);
		intent.putExtra("cars_data", car);
		intent.putExtra("cars_data_id", car.UcarID);
		intent.putExtra("selected_sub_page_param", page.currentState);
		page.startActivityForResult(intent, 100);
	}
}
