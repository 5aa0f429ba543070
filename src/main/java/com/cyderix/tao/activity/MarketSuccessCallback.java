/*
 * Everything is inherited from UploadSuccessListener, with the promotion page as the page that
 * closes.
 */
package com.cyderix.tao.activity;

/**
 * The precise promotion changed: after "got it" the page closes, back to the list.
 */
class MarketSuccessCallback extends UploadSuccessListener {

	MarketSuccessCallback(ExtensionPage page) {
		super(page);
	}
}
