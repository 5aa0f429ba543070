/*
 * Copies the chosen position into SubscribePage.filterType and the item's text onto navAllBtn,
 * then closes popupWindow4 before onRefresh reloads the list.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A choice of the subscribed cars' filter (all, unread, read): it shows and the list loads again
 * from its first page.
 */
class BusinessItemClickListener2 implements AdapterView.OnItemClickListener {

	private final SubscribePage page;
	private final List<?> types;

	BusinessItemClickListener2(SubscribePage page, List<?> types) {
		this.page = page;
		this.types = types;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.filterType = position;
		page.navAllBtn.setText(types.get(position).toString());
		// Dismissed without a null check, so this listener must only be attached while
		// popupWindow4 exists.
		page.popupWindow4.dismiss();
		page.onRefresh();
	}
}
