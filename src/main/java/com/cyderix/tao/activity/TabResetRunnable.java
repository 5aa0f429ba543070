/*
 * Runnable that selects TabPage.TAB_STATE_HOME on the given tab page when run.
 */
package com.cyderix.tao.activity;

/**
 * After an expired token: TabPage goes back to its Home tab (whose page asks to log in again).
 */
class TabResetRunnable implements Runnable {

	private final TabPage page;

	TabResetRunnable(TabPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.selectTab(TabPage.TAB_STATE_HOME);
	}
}
