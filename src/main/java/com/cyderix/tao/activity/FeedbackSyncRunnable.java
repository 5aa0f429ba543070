/*
 * Keeps no state of its own and only calls updateUserInfo on the page's feedbackAgent when it
 * runs.
 */
package com.cyderix.tao.activity;

/**
 * Sends the contact given with the feedback (off the main thread).
 */
class FeedbackSyncRunnable implements Runnable {

	private final FeedBackPage page;

	FeedbackSyncRunnable(FeedBackPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.feedbackAgent.updateUserInfo();
	}
}
