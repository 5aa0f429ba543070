/*
 * Runnable that shows the upload success dialog with the given tip; the dialog's button stores
 * resultStatus and then finishes the publish page.
 */
package com.cyderix.tao.activity;

import android.view.View;
import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.utils.DialogManagement;

/**
 * The car went up: the tip says where to find it; after "got it" the form closes and the car list opens on that state.
 */
class ShowUploadTipRunnable implements Runnable {

	private final PublishCarPage2 page;
	private final String tip;
	private final int resultStatus;

	ShowUploadTipRunnable(PublishCarPage2 page, String tip, int resultStatus) {
		this.page = page;
		this.tip = tip;
		this.resultStatus = resultStatus;
	}

	@Override
	public void run() {
		DialogManagement.getInstance().showUploadSuccess(page, tip, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is saved under "cardetail_operation_state" in the "user_config"
				// preferences before finish(), so any screen that reads that key later sees the
				// new state.
				SpUtil.saveInt(page.getApplicationContext(), "user_config", "cardetail_operation_state", resultStatus);
				page.finish();
			}
		});
	}
}
