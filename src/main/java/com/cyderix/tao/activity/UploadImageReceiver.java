/*
 * Broadcast receiver that redraws the publish page's photo layout for every broadcast it receives;
 * the intent's action and extras are not read.
 */
package com.cyderix.tao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The cover photo changed ("action_car_uploaded_first_img"): the photo grid is drawn again.
 */
class UploadImageReceiver extends BroadcastReceiver {

	private final PublishCarPage2 page;

	UploadImageReceiver(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		page.refreshPhotoLayout();
	}
}
