/*
 * Sends SetTop for page.subPageParam with no extra query and mode 2; the page learns the outcome
 * from reply 895, not from this call.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.utils.DataManagement;

/**
 * The "confirm" of extending the top placement (895 tells the outcome).
 */
class MarkModifyConfirmCallback implements View.OnClickListener {

	private final MarkModifyPage page;

	MarkModifyConfirmCallback(MarkModifyPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		DataManagement.getInstance().SetTop(page, page.subPageParam, null, 2);
	}
}
