/*
 * Turns off CollectCarPage's refresh spinner. It touches a view, so it must run on the main
 * thread.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the sourcing hub's refresh spinner stops too.
 */
class CollectCarUiTask implements Runnable {

	private final CollectCarPage page;

	CollectCarUiTask(CollectCarPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefreshLayout.setRefreshing(false);
	}
}
