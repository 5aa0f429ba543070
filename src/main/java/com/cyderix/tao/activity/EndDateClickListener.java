/*
 * Reuses the page and date fields of StartDateClickListener and passes the same year, month and
 * day twice; the chosen date is written to page.endDate.
 */
package com.cyderix.tao.activity;

import android.view.View;

/**
 * The booked top placement's end date: a date picker from the given day on.
 */
class EndDateClickListener extends StartDateClickListener {

	EndDateClickListener(MarkPage page, int year, int month, int day) {
		super(page, year, month, day);
	}

	@Override
	public void onClick(View v) {
		page.showDatePicker("结束时间", year, month, day, year, month, day, page.endDate);
	}
}
