package com.cyderix.tao.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The "confirm" of calling the subscribed car's seller: dials its number.
 */
class DialConfirmListener implements View.OnClickListener {

	private final SubscribeCarDetailPage page;

	DialConfirmListener(SubscribeCarDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + page.carData.Contact)));
	}
}
