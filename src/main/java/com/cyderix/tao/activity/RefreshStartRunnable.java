/*
 * Turns on the refreshLayout of ContactSelectPage; RefreshStartRunnable2 does the same for
 * ContactSelectPage2.
 */
package com.cyderix.tao.activity;

/**
 * Shows the contact list's refresh spinner while it loads.
 */
class RefreshStartRunnable implements Runnable {

	private final ContactSelectPage page;

	RefreshStartRunnable(ContactSelectPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(true);
	}
}
