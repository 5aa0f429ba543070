/*
 * Turns on BusinessPage's refresh spinner. It touches a view, so it must run on the main thread.
 */
package com.cyderix.tao.activity;

/**
 * Shows the leads hub's refresh spinner while the badges load.
 */
class BusinessRefreshRunnable implements Runnable {

	private final BusinessPage page;

	BusinessRefreshRunnable(BusinessPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(true);
	}
}
