/*
 * Only turns on Home's refreshLayout spinner; stopping it is left to other code.
 */
package com.cyderix.tao.activity;

/**
 * Shows Home's refresh spinner while the counts load.
 */
class RefreshRunnable2 implements Runnable {

	private final HomePage page;

	RefreshRunnable2(HomePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(true);
	}
}
