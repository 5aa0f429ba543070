/*
 * Click handler that reads the tapped TcCar from the view's tag and opens CarDetailPage for it,
 * passing the whole car, its id and its status.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.entlty.TcCar;

/**
 * A car of the search results tapped: its detail opens (a change there reloads, result 100).
 */
class SearchResultClickListener implements View.OnClickListener {

	private final CarSearchResultPage page;

	SearchResultClickListener(CarSearchResultPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The row's tag must hold a TcCar; any other type fails the cast, and a null tag fails at
		// car.UcarID.
		TcCar car = (TcCar) v.getTag();
		Intent intent = new Intent(page, CarDetailPage.class);
		intent.putExtra("cars_data", car);
		intent.putExtra("cars_data_id", car.UcarID);
		intent.putExtra("selected_sub_page_param", car.UcarStatus);
		page.startActivityForResult(intent, 100);
	}
}
