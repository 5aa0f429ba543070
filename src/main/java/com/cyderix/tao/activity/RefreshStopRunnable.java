/*
 * Runnable that turns off the leads page's pull-to-refresh indicator through its refreshLayout
 * field when run.
 */
package com.cyderix.tao.activity;

/**
 * Stops the leads list's refresh spinner (the list shows its own loading state).
 */
class RefreshStopRunnable implements Runnable {

	private final BusinessSubPage page;

	RefreshStopRunnable(BusinessSubPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
