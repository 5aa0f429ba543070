/*
 * Only dismisses popupWindow4; un-dimming the page is left to the popup's dismiss listener, such
 * as PopupDismissListener2.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * Closes the subscribed cars' filter popup.
 */
class DialogHideClickListener implements View.OnClickListener {

	private final SubscribePage page;

	DialogHideClickListener(SubscribePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.popupWindow4.dismiss();
	}
}
