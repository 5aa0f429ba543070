/*
 * Passes the tapped post on as a Parcelable extra next to the page's dataType; the position
 * argument is ignored.
 */
package com.cyderix.tao.activity;

import android.content.Intent;

import com.cyderix.tao.base.IItemlickListener;

/**
 * An own urgent buy / sell post to edit: the post form opens with it (result 406).
 */
class ItemClickListener implements IItemlickListener {

	final ForSaleMyPage page;

	ItemClickListener(ForSaleMyPage page) {
		this.page = page;
	}

	@Override
	public void itemlickListener(Object post, int position) {
		Intent intent = new Intent(page, ForSalePublishPage.class);
		intent.putExtra("transfer_for_sale_type", page.dataType);
		// The post must be Parcelable, or this cast throws ClassCastException.
		intent.putExtra("transfer_for_sale", (android.os.Parcelable) post);
		page.startActivityForResult(intent, 406);
	}
}
