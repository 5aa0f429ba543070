/*
 * Click handler that asks for confirmation, then calls delBuySellInfo with the buy or sell delete
 * endpoint chosen by the page's dataType.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DialogManagement;

/**
 * An own post's "delete": once confirmed, the post is deleted (836 removes it from the list).
 */
class SecondaryActionListener implements View.OnClickListener {

	private final ForSaleMyPage page;

	SecondaryActionListener(ForSaleMyPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The id is read from the tag at tap time and captured as final, because the dialog's
		// listener runs only later.
		final String id = String.valueOf(v.getTag());
		DialogManagement.getInstance().showConfirmDialog(page, "确定删除该信息？", new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// A dataType of 0 picks buyinfoDel; every other value picks sellinfoDel.
				DataManagement.getInstance().delBuySellInfo(page,
						page.dataType == 0 ? DataManagement.buyinfoDel : DataManagement.sellinfoDel, id);
			}
		});
	}
}
