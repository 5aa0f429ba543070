/*
 * Turns on the spinner of swipeRefreshLayout and must run on the main thread; nothing in this
 * class turns the spinner off again.
 */
package com.cyderix.tao.activity;

/**
 * Shows the search results' refresh spinner while a page picked by its number loads.
 */
class PageNumberLoadTask implements Runnable {

	private final CarSearchResultPage page;

	PageNumberLoadTask(CarSearchResultPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefreshLayout.setRefreshing(true);
	}
}
