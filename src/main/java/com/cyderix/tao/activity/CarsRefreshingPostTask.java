/*
 * Turns on CarsPage's refresh spinner; being a view call, it belongs on the main thread.
 */
package com.cyderix.tao.activity;

/**
 * Shows the car list's refresh spinner while it loads.
 */
class CarsRefreshingPostTask implements Runnable {

	private final CarsPage page;

	CarsRefreshingPostTask(CarsPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefreshLayout.setRefreshing(true);
	}
}
