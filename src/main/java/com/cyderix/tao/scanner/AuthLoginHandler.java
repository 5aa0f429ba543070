/*
 * Handler that turns the desktop-login result into a toast. what 1 is success and also finishes
 * the owning AuthLoginPage; every other what counts as failure.
 */
package com.cyderix.tao.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyderix.tao.utils.DialogManagement;

/**
 * The desktop login's outcome: 0 refused (a tip), 1 authorised (a tip, and the page closes).
 */
class AuthLoginHandler extends Handler {

	private final AuthLoginPage page;

	AuthLoginHandler(AuthLoginPage page) {
		// Bound to the main looper, so the toast and finish() run on the UI thread whichever
		// thread sends the message.
		super(Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			DialogManagement.getInstance().showToast("授权登录成功");
			page.finish();
		} else {
			DialogManagement.getInstance().showToast("授权登录失败，请重新扫描二维码");
		}
	}
}
