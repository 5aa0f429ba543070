/*
 * Runnable that turns a photo's state label into a retry button; params[0] is the slot index into
 * page.picViews and params[1] is the label.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.TextView;

import com.cyderix.tao.entlty.TcCarSourceImg;

/**
 * A photo of the post failed to upload (861): its state label offers a retry, which uploads it
 * again.
 */
class UploadStateUiTask implements Runnable {

	private final ForSalePublishPage page;
	private final Object[] params;

	UploadStateUiTask(ForSalePublishPage page, Object[] params) {
		this.page = page;
		this.params = params;
	}

	@Override
	public void run() {
		final TextView stateView = (TextView) params[1];
		stateView.setVisibility(View.VISIBLE);
		stateView.setText("点击重试");
		stateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slot's tag is read when the label is tapped, so a slot that has since been
				// emptied, or that holds another type, does nothing.
				Object img = page.picViews[(Integer) params[0]].getTag();
				if (img instanceof TcCarSourceImg)
					((TcCarSourceImg) img).updateUploadState(page, page, stateView);
			}
		});
	}
}
