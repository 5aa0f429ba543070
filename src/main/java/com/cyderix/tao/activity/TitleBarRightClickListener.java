/*
 * Click handler that opens StatisticsPage through the page's gotoActivity helper.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The promotion page's "statistics": purchases and consumption.
 */
class TitleBarRightClickListener implements View.OnClickListener {

	private final MarketingAssistantPage page;

	TitleBarRightClickListener(MarketingAssistantPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.gotoActivity(StatisticsPage.class);
	}
}
