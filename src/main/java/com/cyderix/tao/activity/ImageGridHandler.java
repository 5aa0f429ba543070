/*
 * Bound to the main looper, so the toast appears on the UI thread no matter which thread sends
 * message 0; every other what value is ignored.
 */
package com.cyderix.tao.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyderix.tao.utils.DialogManagement;

/**
 * The photo grid's notices: 0 = more photos ticked than the car may hold.
 */
class ImageGridHandler extends Handler {

	private final TcImageGridPage page;

	ImageGridHandler(TcImageGridPage page) {
		super(Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			DialogManagement.getInstance().showToast("已超出可选照片数量");
	}
}
