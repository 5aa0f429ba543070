/*
 * Empties the upload queue of the HttpUtils instance and leaves the page itself untouched.
 */
package com.cyderix.tao.activity;

import android.view.View;
import cn.welretec.zcore.HttpUtils;

/**
 * Uploading the photos over mobile data: the user waits for Wi-Fi, so the uploads stop.
 */
class NonWifiWaitListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	NonWifiWaitListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		HttpUtils.getInstance().clearUploadQueue();
	}
}
