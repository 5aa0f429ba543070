/*
 * Turns on CarsPage's refresh spinner. It touches a view, so it must run on the main thread.
 */
package com.cyderix.tao.activity;

/**
 * Shows the car list's refresh spinner while a page picked by its number loads.
 */
class CarsPageNumberLoadTask implements Runnable {

	private final CarsPage page;

	CarsPageNumberLoadTask(CarsPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefreshLayout.setRefreshing(true);
	}
}
