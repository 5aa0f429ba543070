/*
 * Dismisses popupWindow2 without choosing anything, so the filters and the list stay as they were.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * Closes the leads filter popup.
 */
class HideFilterDialogClickListener implements View.OnClickListener {

	private final BusinessSubPage page;

	HideFilterDialogClickListener(BusinessSubPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.popupWindow2.dismiss();
	}
}
