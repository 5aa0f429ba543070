/*
 * Dismisses popupWindow3 without touching filterText, so the current ranking and its filter stay.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * Closes the hot index filter popup.
 */
class HotIndexHideClickListener implements View.OnClickListener {

	private final HotIndexPage page;

	HotIndexHideClickListener(HotIndexPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.popupWindow3.dismiss();
	}
}
