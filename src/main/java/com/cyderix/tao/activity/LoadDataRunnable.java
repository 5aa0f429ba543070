/*
 * Passes on only actions 859 and 861, and only when params holds at least two entries; anything
 * else is dropped without a word.
 */
package com.cyderix.tao.activity;

/**
 * A photo upload's outcome (859 done, 861 failed) reaches the web form on the main thread.
 */
class LoadDataRunnable implements Runnable {

	private final PublishCarPage page;
	private final Object[] params;
	private final int actionType;

	LoadDataRunnable(PublishCarPage page, Object[] params, int actionType) {
		this.page = page;
		this.params = params;
		this.actionType = actionType;
	}

	@Override
	public void run() {
		// params[0] and params[1] are handed to handleUploadResult unchanged and in that order.
		if ((actionType == 859 || actionType == 861) && params != null && params.length > 1)
			page.handleUploadResult(actionType, params[0], params[1]);
	}
}
