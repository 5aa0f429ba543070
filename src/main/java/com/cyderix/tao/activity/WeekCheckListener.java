/*
 * Checked-change listener that calls page.submitQuery on every tick or untick, without reading
 * which box changed or its new state.
 */
package com.cyderix.tao.activity;

import android.widget.CompoundButton;

/**
 * A weekday of the booked top placement (un)ticked: the plan is priced again.
 */
class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final MarkPage page;

	WeekCheckListener(MarkPage page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		page.submitQuery();
	}
}
