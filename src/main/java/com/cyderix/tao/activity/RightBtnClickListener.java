/*
 * Click handler that returns the adapter's list of times to the calling activity under
 * "selected_sub_page_param", then finishes the page.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

/**
 * The refresh times' "done": they go back to the plan (result 405).
 */
class RightBtnClickListener implements View.OnClickListener {

	private final OrderRefreshTimePage page;

	RightBtnClickListener(OrderRefreshTimePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putStringArrayListExtra("selected_sub_page_param", page.adapter.getLists());
		page.setResult(405, data);
		page.finish();
	}
}
