/*
 * Clears the application's tempIntentCar before opening SubscribeCarDetailPage with the tag's
 * TcIntentCar. That way, a value left over from an earlier detail cannot be taken for a change
 * made in this one.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.entlty.TcIntentCar;

/**
 * A subscribed car tapped: its detail opens ("cars_data"); a follow changed there comes back
 * through tempIntentCar.
 */
class CarItemClickListener implements View.OnClickListener {

	private final BaseActivity page;

	CarItemClickListener(BaseActivity page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.getBaseApplication().tempIntentCar = null;
		Intent intent = new Intent(page, SubscribeCarDetailPage.class);
		// A tag of any other type throws ClassCastException here.
		intent.putExtra("cars_data", (TcIntentCar) v.getTag());
		page.startActivity(intent);
	}
}
