/*
 * Only onScroll does anything; changes of scroll state are ignored.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the filter bar in sight: once the list's own bar (its second header) scrolls away, the
 * pinned copy shows.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

	private final MarketingAssistantPage page;
	private final View pinnedBar;

	ListScrollListener(MarketingAssistantPage page, View pinnedBar) {
		this.page = page;
		this.pinnedBar = pinnedBar;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem also counts headers, so the pinned bar stays GONE while row 0 is at the
		// top and becomes visible from row 1 onward.
		pinnedBar.setVisibility(firstVisibleItem >= 1 ? View.VISIBLE : View.GONE);
	}
}
