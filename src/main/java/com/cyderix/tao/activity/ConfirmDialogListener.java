/*
 * Builds the query fragment for SetTop from whichever mode is visible. The immediate mode sends
 * the day count stored in dayImage's tag with mode 1. The booking mode sends the start and end
 * dates, plus any checked weekdays, with mode 2.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.CheckBox;

import com.cyderix.tao.utils.DataManagement;

/**
 * The "confirm" of a top placement: the chosen offer now, or the booked dates and weekdays
 * (895 tells the outcome).
 */
class ConfirmDialogListener implements View.OnClickListener {

	private final MarkPage page;

	ConfirmDialogListener(MarkPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.nowParent.getVisibility() == View.VISIBLE) {
			DataManagement.getInstance().SetTop(page, page.subPage, "&days=" + page.dayImage.getTag(), 1);
			return;
		}
		StringBuilder plan = new StringBuilder("&startdate=").append(MarkPage.access$2100(page, page.startDate))
				.append("&enddate=").append(MarkPage.access$2100(page, page.endDate));
		StringBuilder weeks = new StringBuilder();
		// Only boxes that are both checked and enabled count. For example, tags 1 and 3 give
		// "&weeks=1,3", and when none count the weeks parameter is left out.
		for (CheckBox box : page.weekBoxes) {
			if (box.isChecked() && box.isEnabled())
				weeks.append(weeks.length() > 0 ? "," : "").append(box.getTag());
		}
		if (weeks.length() > 0)
			plan.append("&weeks=").append(weeks);
		DataManagement.getInstance().SetTop(page, page.subPage, plan.toString(), 2);
	}
}
