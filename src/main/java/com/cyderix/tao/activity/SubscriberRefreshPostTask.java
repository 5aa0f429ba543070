/*
 * Runnable that turns the collect car page's swipe-refresh indicator on; nothing in it turns the
 * indicator off again.
 */
package com.cyderix.tao.activity;

/**
 * Shows the sourcing hub's refresh spinner while the subscriber state loads.
 */
class SubscriberRefreshPostTask implements Runnable {

	private final CollectCarPage page;

	SubscriberRefreshPostTask(CollectCarPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.swipeRefreshLayout.setRefreshing(true);
	}
}
