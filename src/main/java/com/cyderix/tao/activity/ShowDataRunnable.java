/*
 * Runnable that acts on the reply held in params[0]: Boolean.TRUE opens ForSalePublishPage with
 * the page's dataType, and any other value is shown as a message.
 */
package com.cyderix.tao.activity;

import android.content.Intent;

/**
 * The answer to "may the dealer post": the post form opens (result 406), or the server's reason
 * shows.
 */
class ShowDataRunnable implements Runnable {

	private final ForSalePage page;
	private final Object[] params;

	ShowDataRunnable(ForSalePage page, Object[] params) {
		this.page = page;
		this.params = params;
	}

	@Override
	public void run() {
		// Any value other than TRUE, including Boolean.FALSE, reaches the else branch and is shown
		// through its toString().
		if (Boolean.TRUE.equals(params[0])) {
			Intent intent = new Intent(page, ForSalePublishPage.class);
			intent.putExtra("transfer_for_sale_type", page.dataType);
			page.startActivityForResult(intent, 406);
		} else {
			page.showErrorTip(params[0].toString());
		}
	}
}
