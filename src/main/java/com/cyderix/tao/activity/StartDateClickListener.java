/*
 * Click handler that calls MarkPage.showDatePicker with the year, month and day fixed at
 * construction, passed twice, and with page.startDate as the target.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The booked top placement's start date: a date picker from the given day on.
 */
class StartDateClickListener implements View.OnClickListener {

	final MarkPage page;
	final int year, month, day;

	StartDateClickListener(MarkPage page, int year, int month, int day) {
		this.page = page;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public void onClick(View v) {
		page.showDatePicker("开始时间", year, month, day, year, month, day, page.startDate);
	}
}
