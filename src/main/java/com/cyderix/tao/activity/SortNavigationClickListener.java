/*
 * Click handler that opens the page's list dialog with the three fixed sort labels and hands it
 * the label view that shows the current choice.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * The promotion list's order: a drop-down of orders (its index + 1 is the order sent).
 */
class SortNavigationClickListener implements View.OnClickListener {

	/**
	 * The order of these labels fixes each one's index in the dialog, so reordering them changes
	 * the value sent.
	 */
	static final List<String> SORTS = Arrays.asList("按发布时间", "按价格", "按浏览量");

	private final MarketingAssistantPage page;
	private final TextView label;

	SortNavigationClickListener(MarketingAssistantPage page, TextView label) {
		this.page = page;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		page.showBusinessListDialog(label, SORTS);
	}
}
