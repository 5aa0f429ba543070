/*
 * Opens a 24-hour TimePickerDialog set to the current hour and minute. The time the user picks
 * goes to the page's timeSetListener.
 */
package com.cyderix.tao.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * "+ add time": a time picker for another refresh time.
 */
class AddTimeClickListener implements View.OnClickListener {

	private final OrderRefreshTimePage page;

	AddTimeClickListener(OrderRefreshTimePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Calendar now = Calendar.getInstance();
		new TimePickerDialog(page, page.timeSetListener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
				true).show();
	}
}
