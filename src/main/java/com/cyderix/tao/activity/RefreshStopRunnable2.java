/*
 * Runnable that hides the visit log page's refresh indicator by setting swipeRefresh to not
 * refreshing.
 */
package com.cyderix.tao.activity;

/**
 * Stops the visitors' refresh spinner (the list shows its own loading state).
 */
class RefreshStopRunnable2 implements Runnable {

	private final VisitLogPage page;

	RefreshStopRunnable2(VisitLogPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefresh.setRefreshing(false);
	}
}
