/*
 * Counterpart of RefreshRunnable3, which turns on the same refreshLayout spinner before the
 * subscribed cars load.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the subscribed cars' refresh spinner stops too.
 */
class DismissDialogRunnable implements Runnable {

	private final SubscribePage page;

	DismissDialogRunnable(SubscribePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
