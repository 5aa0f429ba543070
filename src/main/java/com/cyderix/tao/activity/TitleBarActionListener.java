/*
 * Click handler for back: in create mode or when transferPageType is 3 it goes through
 * confirmSaveDraft, and in every other case it finishes the form directly.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The publish form's "back": a new car or a draft asks to be kept as a draft first.
 */
class TitleBarActionListener implements View.OnClickListener {

	private final PublishCarPage2 page;

	TitleBarActionListener(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.isCreateMode || page.transferPageType == 3)
			page.confirmSaveDraft();
		else
			page.finish();
	}
}
