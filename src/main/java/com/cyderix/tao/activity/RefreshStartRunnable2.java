/*
 * Does the same as RefreshStartRunnable, but for the refreshLayout of ContactSelectPage2.
 */
package com.cyderix.tao.activity;

/**
 * Shows the contact list's refresh spinner while it loads.
 */
class RefreshStartRunnable2 implements Runnable {

	private final ContactSelectPage2 page;

	RefreshStartRunnable2(ContactSelectPage2 page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(true);
	}
}
