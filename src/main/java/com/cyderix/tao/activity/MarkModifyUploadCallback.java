/*
 * Behaviour comes from UploadSuccessListener, with the top placement page as the page that closes.
 */
package com.cyderix.tao.activity;

/**
 * The top placement changed: after "got it" the page closes, back to the list.
 */
class MarkModifyUploadCallback extends UploadSuccessListener {

	MarkModifyUploadCallback(MarkModifyPage page) {
		super(page);
	}
}
