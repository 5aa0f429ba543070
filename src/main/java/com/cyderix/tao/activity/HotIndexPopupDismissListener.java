/*
 * Inherits the alpha reset from FilterDialogDismissListener, using the hot index page's window.
 */
package com.cyderix.tao.activity;

/**
 * The hot index popup closed: the page is no longer dimmed.
 */
class HotIndexPopupDismissListener extends FilterDialogDismissListener {

	HotIndexPopupDismissListener(HotIndexPage page) {
		super(page);
	}
}
