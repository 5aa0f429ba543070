/*
 * The tapped entry's toString becomes filterText, and initData runs only after the popup is
 * dismissed.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * A choice of the hot index filter (on sale or sold): it shows, and the ranking loads for it.
 */
class HotIndexFilterItemClickListener implements AdapterView.OnItemClickListener {

	private final HotIndexPage page;
	private final List<?> data;

	HotIndexFilterItemClickListener(HotIndexPage page, List<?> data) {
		this.page = page;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// data must be the same list the popup shows, because position indexes straight into it.
		page.filterText.setText(data.get(position).toString());
		page.popupWindow3.dismiss();
		page.initData();
	}
}
