/*
 * Turns off CarsPage's refresh spinner; being a view call, it belongs on the main thread.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the car list's refresh spinner stops too.
 */
class CarsUiTask implements Runnable {

	private final CarsPage page;

	CarsUiTask(CarsPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefreshLayout.setRefreshing(false);
	}
}
