/*
 * Wheel listener that enables the month wheel only while the year wheel shows a digit-only entry,
 * so any other entry locks the months.
 */
package com.cyderix.tao.activity;

import com.cyderix.tao.view.wheel.AbOnWheelChangedListener;
import com.cyderix.tao.view.wheel.AbWheelView;

/**
 * The year wheel turned: the month wheel is of use only for a year ("已过期" has none).
 */
class YearWheelChangeListener implements AbOnWheelChangedListener {

	private final PublishCarPage2 page;
	private final AbWheelView monthWheel;

	YearWheelChangeListener(PublishCarPage2 page, AbWheelView monthWheel) {
		this.page = page;
		this.monthWheel = monthWheel;
	}

	@Override
	public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
		// The test reads the wheel's current text rather than the newValue index, the same check
		// WheelOkClickListener uses.
		monthWheel.setEnabled(wheel.getCurrentText().matches("\\d+"));
	}
}
