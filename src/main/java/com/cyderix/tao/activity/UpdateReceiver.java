/*
 * Broadcast receiver that reloads the sale board for every broadcast it gets, first updating
 * page.cityId when the action is the city change.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The board's broadcasts: a post was added ("event_for_update") or another city was chosen
 * ("event_for_update_city", its id in "city_info"); either way the posts load again.
 */
class UpdateReceiver extends BroadcastReceiver {

	private final ForSalePage page;

	UpdateReceiver(ForSalePage page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions keep the current cityId; if the "city_info" extra is missing, cityId is
		// set to null.
		if ("event_for_update_city".equals(intent.getAction()))
			page.cityId = intent.getStringExtra("city_info");
		page.onRefresh();
	}
}
