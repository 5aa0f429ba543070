/*
 * Turns on the subscribed cars' spinner; DismissDialogRunnable turns the same refreshLayout off.
 */
package com.cyderix.tao.activity;

/**
 * Shows the subscribed cars' refresh spinner while they load.
 */
class RefreshRunnable3 implements Runnable {

	private final SubscribePage page;

	RefreshRunnable3(SubscribePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(true);
	}
}
