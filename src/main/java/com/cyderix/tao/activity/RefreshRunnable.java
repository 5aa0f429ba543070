/*
 * Turns on the refreshLayout spinner of the own posts page; it has to be posted to the main
 * thread.
 */
package com.cyderix.tao.activity;

/**
 * Shows the own posts' refresh spinner while they load.
 */
class RefreshRunnable implements Runnable {

	private final ForSaleMyPage page;

	RefreshRunnable(ForSaleMyPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(true);
	}
}
