/*
 * Click handler that lets the page's handleBack consume the tap first, and finishes the page only
 * when handleBack returns false.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The photo grid's "back": back to the albums.
 */
class TitleBackClickListener implements View.OnClickListener {

	private final TcImageGridPage page;

	TitleBackClickListener(TcImageGridPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (!page.handleBack())
			page.finish();
	}
}
