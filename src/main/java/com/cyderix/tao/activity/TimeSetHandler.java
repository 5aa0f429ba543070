/*
 * Time picker listener that formats the pick as zero-padded 24-hour HH:mm with Locale.US digits (9
 * and 5 give "09:05"), adds it to the adapter and refreshes the count.
 */
package com.cyderix.tao.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A picked refresh time (HH:mm) joins the list (once).
 */
class TimeSetHandler implements TimePickerDialog.OnTimeSetListener {

	private final OrderRefreshTimePage page;

	TimeSetHandler(OrderRefreshTimePage page) {
		this.page = page;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		page.adapter.add(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
		page.refreshCount();
	}
}
