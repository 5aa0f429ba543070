/*
 * Callback from the image grid adapter that relabels the done button with the total photo count
 * whenever the selection changes; the state argument is not read.
 */
package com.cyderix.tao.activity;

import com.cyderix.tao.view.pics.ImageGridAdapter;

/**
 * A photo (un)ticked: "done" counts the car's photos with the ticked ones; past the form's cap
 * of 15 photos a notice shows.
 */
class SelectCountCallback implements ImageGridAdapter.TextCallback {

	private final TcImageGridPage page;
	private final int size;

	SelectCountCallback(TcImageGridPage page, int size) {
		this.page = page;
		this.size = size;
	}

	@Override
	public void onListen(int state) {
		// size is the number of photos the car already has; for example, 12 plus 4 ticked shows
		// 完成(16) and, being over 15, sends message 0.
		int total = size + page.imageAdapter.getSelectTotal();
		page.bt.setText("完成(" + total + ")");
		if (total > 15)
			page.handler.sendEmptyMessage(0);
	}
}
