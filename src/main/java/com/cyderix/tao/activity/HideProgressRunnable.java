/*
 * Counterpart of RefreshDoneRunnable, which turns on the same refreshLayout spinner for the board.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the board's refresh spinner stops too.
 */
class HideProgressRunnable implements Runnable {

	private final ForSalePage page;

	HideProgressRunnable(ForSalePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
