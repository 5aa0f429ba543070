/*
 * Runnable that sets the search results page's swipeRefreshLayout to not refreshing, undoing what
 * RefreshingPostTask switched on.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the search results' refresh spinner stops too.
 */
class SearchResultUiTask implements Runnable {

	private final CarSearchResultPage page;

	SearchResultUiTask(CarSearchResultPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefreshLayout.setRefreshing(false);
	}
}
