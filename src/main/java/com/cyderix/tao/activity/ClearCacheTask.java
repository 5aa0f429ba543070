/*
 * clearCache runs on whatever thread runs this task. Message 257 (argument 0) is sent only after
 * clearCache returns, so the size shown is measured after the clearing.
 */
package com.cyderix.tao.activity;

import com.cyderix.tao.utils.DataManagement;

/**
 * Clears the disk cache off the main thread, then the settings page shows the new size (257).
 */
class ClearCacheTask implements Runnable {

	private final SettingsPage page;

	ClearCacheTask(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		DataManagement.getInstance().clearCache();
		page.sendEmptyMsg(257, 0);
	}
}
