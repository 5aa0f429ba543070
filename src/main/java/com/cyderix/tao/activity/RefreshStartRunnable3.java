/*
 * Turns on the visitors' page swipeRefresh; ProgressHideRunnable turns the same spinner off again.
 */
package com.cyderix.tao.activity;

/**
 * Shows the visitors' refresh spinner while a page picked by its number loads.
 */
class RefreshStartRunnable3 implements Runnable {

	private final VisitLogPage page;

	RefreshStartRunnable3(VisitLogPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefresh.setRefreshing(true);
	}
}
