/*
 * Click handler that reads the year and month wheels, writes the result into the target TextView
 * and closes the bottom window.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.TextView;
import com.cyderix.tao.utils.DialogManagement;
import com.cyderix.tao.view.wheel.AbWheelView;

/**
 * The date wheels' "confirm": the date (yyyy-MM, or "已过期") shows in its field.
 */
class WheelOkClickListener implements View.OnClickListener {

	private final PublishCarPage2 page;
	private final AbWheelView yearWheel;
	private final AbWheelView monthWheel;
	private final TextView textView;

	WheelOkClickListener(PublishCarPage2 page, AbWheelView yearWheel, AbWheelView monthWheel, TextView textView) {
		this.page = page;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		String year = yearWheel.getCurrentText();
		// A year made only of digits is joined to the month, so year Y and month M give "Y-M"; any
		// other year text, such as the expired label, is shown alone.
		textView.setText(year.matches("\\d+") ? year + "-" + monthWheel.getCurrentText() : year);
		DialogManagement.getInstance().dissMissBottomWindow();
	}
}
