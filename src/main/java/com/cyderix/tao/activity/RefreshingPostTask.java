/*
 * Runnable that switches the search results page's swipe-refresh indicator on; it only starts the
 * spinner and never stops it.
 */
package com.cyderix.tao.activity;

/**
 * Shows the search results' refresh spinner while they load.
 */
class RefreshingPostTask implements Runnable {

	private final CarSearchResultPage page;

	RefreshingPostTask(CarSearchResultPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefreshLayout.setRefreshing(true);
	}
}
