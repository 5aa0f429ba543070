/*
 * CancelAd gets subPageParam and 2 here, while MarketCancelClickListener passes carId and 1; those
 * arguments keep the two kinds of cancel apart.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.utils.DataManagement;

/**
 * The running top placement's "cancel top placement" (894 tells the outcome).
 */
class MarkModifyTopClickListener implements View.OnClickListener {

	private final MarkModifyPage page;

	MarkModifyTopClickListener(MarkModifyPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		DataManagement.getInstance().CancelAd(page, page.subPageParam, null, 2);
	}
}
