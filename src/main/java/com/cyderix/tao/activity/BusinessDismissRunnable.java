/*
 * Turns off BusinessPage's refresh spinner. It touches a view, so it must run on the main thread.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the leads hub's refresh spinner stops too.
 */
class BusinessDismissRunnable implements Runnable {

	private final BusinessPage page;

	BusinessDismissRunnable(BusinessPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
