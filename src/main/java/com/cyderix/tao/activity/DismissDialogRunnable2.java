/*
 * Stops the refreshLayout spinner of the leads page; because it touches a view, it has to run on
 * the main thread.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the leads list's refresh spinner stops too.
 */
class DismissDialogRunnable2 implements Runnable {

	private final BusinessSubPage page;

	DismissDialogRunnable2(BusinessSubPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
