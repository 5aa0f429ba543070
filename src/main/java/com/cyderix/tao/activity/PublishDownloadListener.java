/*
 * Inherits PageDownloadListener, with the web publish page as the activity that opens the browser.
 */
package com.cyderix.tao.activity;

/**
 * A download link in the web publish form opens in the browser.
 */
class PublishDownloadListener extends PageDownloadListener {

	PublishDownloadListener(PublishCarPage page) {
		super(page);
	}
}
