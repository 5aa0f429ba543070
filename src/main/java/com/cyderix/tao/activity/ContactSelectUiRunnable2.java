/*
 * Turns off ContactSelectPage2's refresh spinner. It touches a view, so it must run on the main
 * thread.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the contact list's refresh spinner stops too.
 */
class ContactSelectUiRunnable2 implements Runnable {

	private final ContactSelectPage2 page;

	ContactSelectUiRunnable2(ContactSelectPage2 page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
