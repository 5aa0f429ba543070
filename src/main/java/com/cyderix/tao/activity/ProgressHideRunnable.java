/*
 * Counterpart of RefreshStartRunnable3, which turns on the same swipeRefresh spinner on the
 * visitors' page.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the visitors' refresh spinner stops too.
 */
class ProgressHideRunnable implements Runnable {

	private final VisitLogPage page;

	ProgressHideRunnable(VisitLogPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefresh.setRefreshing(false);
	}
}
