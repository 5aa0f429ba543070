/*
 * Hides maskView whenever the drop-down closes, whether that comes from a choice, a tap outside or
 * the back key.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The promotion list's drop-down closed: the mask over the list goes.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final MarketingAssistantPage page;

	PopupDismissListener(MarketingAssistantPage page) {
		this.page = page;
	}

	@Override
	public void onDismiss() {
		page.maskView.setVisibility(View.GONE);
	}
}
