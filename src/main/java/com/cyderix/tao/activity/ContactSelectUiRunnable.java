/*
 * Turns off ContactSelectPage's refresh spinner. It touches a view, so it must run on the main
 * thread.
 */
package com.cyderix.tao.activity;

/**
 * Once the progress dialog is gone, the contact list's refresh spinner stops too.
 */
class ContactSelectUiRunnable implements Runnable {

	private final ContactSelectPage page;

	ContactSelectUiRunnable(ContactSelectPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshLayout.setRefreshing(false);
	}
}
