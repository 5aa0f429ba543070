/*
 * One list backs the popup and holds both TcBusinessPopupItem type entries and plain handled-state
 * entries.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyderix.tao.entlty.TcBusinessPopupItem;

import java.util.List;

/**
 * A choice of the leads filter popup: a lead type (the filters start over for it) or a handled
 * state; the popup closes and the list loads from its first page.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {

	private final BusinessSubPage page;
	private final List<?> data;

	FilterItemClickListener(BusinessSubPage page, List<?> data) {
		this.page = page;
		this.data = data;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = data.get(position);
		// A type entry sets currentType and businessType and resets the filters. Any other entry
		// uses its position as sortMode and its toString as the label, so its index must line up
		// with the sort modes.
		if (item instanceof TcBusinessPopupItem) {
			page.currentType = (TcBusinessPopupItem) item;
			page.businessType = page.currentType.BId;
			page.resetFilters();
		} else {
			page.sortMode = position;
			page.handleText.setText(item.toString());
		}
		// The popup is dismissed before access$2700 is called with true.
		page.popupWindow2.dismiss();
		BusinessSubPage.access$2700(page, true);
	}
}
