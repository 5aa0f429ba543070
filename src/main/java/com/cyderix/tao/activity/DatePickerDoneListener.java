/*
 * Writes the picker's date into the text view as a zero-padded year-month-day and then asks the
 * page to run its query again, so the price follows the new date.
 */
package com.cyderix.tao.activity;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * The date picker's "done": the date (yyyy-MM-dd) shows, and the booked plan is priced again.
 */
class DatePickerDoneListener implements DialogInterface.OnClickListener {

	private final MarkPage page;
	private final DatePicker datePicker;
	private final TextView dateView;

	DatePickerDoneListener(MarkPage page, DatePicker datePicker, TextView dateView) {
		this.page = page;
		this.datePicker = datePicker;
		this.dateView = dateView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// getMonth() is zero-based, hence the +1: month 0 and day 5 print as 01 and 05, and
		// Locale.US keeps the digits ASCII.
		dateView.setText(String.format(Locale.US, "%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth()));
		page.submitQuery();
	}
}
