/*
 * Runnable that sets the leads page's refreshLayout to not refreshing; its body is the same as
 * RefreshStopRunnable's.
 */
package com.cyderix.tao.activity;

/**
 * Stops the leads list's refresh spinner when a page is picked by its number.
 */
class RefreshStopRunnableForPage implements Runnable {

	private final BusinessSubPage page;

	RefreshStopRunnableForPage(BusinessSubPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
