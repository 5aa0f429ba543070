/*
 * Sends the tap to the page's own item handler with no item and the share event, so all sharing
 * logic stays in that handler.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.base.IItemlickListener;

/**
 * The car detail's "share".
 */
class DetailTitleClickListener implements View.OnClickListener {

	private final CarDetailPage page;

	DetailTitleClickListener(CarDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.itemlickListener(null, IItemlickListener.EVENT_SHARE);
	}
}
