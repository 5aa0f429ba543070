/*
 * Turns on the board's refreshLayout spinner; HideProgressRunnable turns it off again later.
 */
package com.cyderix.tao.activity;

/**
 * Shows the board's refresh spinner while its posts load.
 */
class RefreshDoneRunnable implements Runnable {

	private final ForSalePage page;

	RefreshDoneRunnable(ForSalePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(true);
	}
}
