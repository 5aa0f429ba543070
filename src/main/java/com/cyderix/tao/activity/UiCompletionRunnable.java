/*
 * Runnable that sets ForSaleMyPage's refreshLayout to not refreshing when run.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the own posts' refresh spinner stops too.
 */
class UiCompletionRunnable implements Runnable {

	private final ForSaleMyPage page;

	UiCompletionRunnable(ForSaleMyPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
