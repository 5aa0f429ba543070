/*
 * Shared by several pages' popups; when a popup closes it sets the window's alpha back to 1, full
 * opacity.
 */
package com.cyderix.tao.activity;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A filter popup closed: the page is no longer dimmed.
 */
class FilterDialogDismissListener implements PopupWindow.OnDismissListener {

	private final Activity page;

	FilterDialogDismissListener(Activity page) {
		this.page = page;
	}

	@Override
	public void onDismiss() {
		// The attributes are read, changed and written back with setAttributes, because changing
		// the returned params alone does not apply them to the window.
		WindowManager.LayoutParams lp = page.getWindow().getAttributes();
		lp.alpha = 1f;
		page.getWindow().setAttributes(lp);
	}
}
