/*
 * Inherits the alpha reset from FilterDialogDismissListener, used for the subscribed cars' page.
 */
package com.cyderix.tao.activity;

/**
 * The subscribed cars' popup closed: the page is no longer dimmed.
 */
class PopupDismissListener2 extends FilterDialogDismissListener {

	PopupDismissListener2(SubscribePage page) {
		super(page);
	}
}
