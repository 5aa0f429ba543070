/*
 * All behaviour comes from PageDownloadListener, with the car detail page as the activity that
 * opens the link.
 */
package com.cyderix.tao.activity;

/**
 * A download link on the car detail page opens in the browser.
 */
class DetailDownloadListener extends PageDownloadListener {

	DetailDownloadListener(CarDetailPage page) {
		super(page);
	}
}
