/*
 * Snaps the picker back to the minimum date whenever the user rolls it to an earlier day, by
 * comparing two Calendar objects built from the same year, month and day fields.
 */
package com.cyderix.tao.activity;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Keeps the date picker on or after its first allowed day.
 */
class DatePickerChangeListener implements DatePicker.OnDateChangedListener {

	private final MarkPage page;
	private final int minYear, minMonth, minDay;

	DatePickerChangeListener(MarkPage page, int minYear, int minMonth, int minDay) {
		this.page = page;
		this.minYear = minYear;
		this.minMonth = minMonth;
		this.minDay = minDay;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// Months are zero-based in both DatePicker and Calendar, so the values pass straight
		// through with no offset.
		Calendar picked = Calendar.getInstance();
		picked.set(year, month, day);
		Calendar min = Calendar.getInstance();
		min.set(minYear, minMonth, minDay);
		if (picked.before(min))
			view.updateDate(minYear, minMonth, minDay);
	}
}
