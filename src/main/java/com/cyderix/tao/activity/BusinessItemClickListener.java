/*
 * Serves both drop-downs of the promotion list. It tells which one was used by comparing its list
 * with CarNavigationClickListener.FILTERS by identity, not by contents.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

/**
 * A choice of the promotion list's drop-down: the car filter or the order changes, both labels
 * show it, and the list loads again from its first page.
 */
class BusinessItemClickListener implements AdapterView.OnItemClickListener {

	private final MarketingAssistantPage page;
	private final List<?> dataList;
	private final TextView label;

	BusinessItemClickListener(MarketingAssistantPage page, List<?> dataList, TextView label) {
		this.page = page;
		this.dataList = dataList;
		this.label = label;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A filter is stored as the zero-based position, but an order as position plus one. For
		// example, choosing the second order entry (position 1) sets sortType to 2.
		boolean filter = dataList == CarNavigationClickListener.FILTERS;
		if (filter)
			page.filterType = position;
		else
			page.sortType = position + 1;
		page.setNavCheckBoxTexts(filter, dataList.get(position).toString());
		// The dismiss is guarded because the drop-down window may never have been created.
		if (page.dropdownWindow != null)
			page.dropdownWindow.dismiss();
		page.loadMarketData(222);
	}
}
