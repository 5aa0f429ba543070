/*
 * Opens the page's drop-down with the fixed FILTERS list. BusinessItemClickListener compares
 * against this same list object to tell a filter choice from an order choice.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * The promotion list's car filter: a drop-down of which cars to show (its index is the filter
 * sent).
 */
class CarNavigationClickListener implements View.OnClickListener {

	/**
	 * Order matters, because an entry's index is stored as filterType; for example, 推广中 gives 1.
	 */
	static final List<String> FILTERS = Arrays.asList("全部车源", "推广中", "置顶中", "刷新中");

	private final MarketingAssistantPage page;
	private final TextView label;

	CarNavigationClickListener(MarketingAssistantPage page, TextView label) {
		this.page = page;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		page.showBusinessListDialog(label, FILTERS);
	}
}
