/*
 * Runnable that stops HomePage's refresh indicator by setting refreshLayout's refreshing state to
 * false.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, Home's refresh spinner stops too.
 */
class RemoveProgressRunnable implements Runnable {

	private final HomePage page;

	RemoveProgressRunnable(HomePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
