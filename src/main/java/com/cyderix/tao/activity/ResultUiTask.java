/*
 * Runnable that marks one photo's state label as uploading, taking the label from the second slot
 * of the params array.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.TextView;

/**
 * A photo of the post is uploading (860): its state label says so.
 */
class ResultUiTask implements Runnable {

	private final ForSalePublishPage page;
	private final Object[] params;

	ResultUiTask(ForSalePublishPage page, Object[] params) {
		this.page = page;
		this.params = params;
	}

	@Override
	public void run() {
		// Nothing happens when params is null, has fewer than two entries, or its second entry is
		// not a TextView.
		if (params != null && params.length > 1 && params[1] instanceof TextView) {
			TextView stateView = (TextView) params[1];
			stateView.setVisibility(View.VISIBLE);
			stateView.setText("上传中...");
			// Clearing the listener removes any retry handler UploadStateUiTask set earlier, so a
			// tap during the upload does nothing.
			stateView.setOnClickListener(null);
		}
	}
}
