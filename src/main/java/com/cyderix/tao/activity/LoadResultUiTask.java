/*
 * Only hides the label, and only when the array has at least two entries and params[1] is a
 * TextView; otherwise the run does nothing.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.TextView;

/**
 * A photo of the post is uploaded (859; the photo keeps the server's name and MD5): its state label
 * goes.
 */
class LoadResultUiTask implements Runnable {

	private final ForSalePublishPage page;
	private final Object[] params;

	LoadResultUiTask(ForSalePublishPage page, Object[] params) {
		this.page = page;
		this.params = params;
	}

	@Override
	public void run() {
		// params[0] is not read here.
		if (params != null && params.length > 1 && params[1] instanceof TextView)
			((TextView) params[1]).setVisibility(View.GONE);
	}
}
