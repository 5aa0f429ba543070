/*
 * Dialog choice listener that writes the chosen label into its TextView and stores a tag, which is
 * the chosen index for every list except the maintenance list.
 */
package com.cyderix.tao.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.cyderix.tao.utils.Constant;

/**
 * A choice of a list (colour, use, upkeep, gear box): it shows in its field, which keeps its index as tag
 * (an upkeep item its record code, as Constant.MAINTENANCE_TYPE maps them).
 */
class SingleChoiceListener implements DialogInterface.OnClickListener {

	private final PublishCarPage2 page;
	private final String[] choices;
	private final TextView textView;

	SingleChoiceListener(PublishCarPage2 page, String[] choices, TextView textView) {
		this.page = page;
		this.choices = choices;
		this.textView = textView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		textView.setText(choices[which]);
		// This is a reference comparison, so only the Constant.MAINTENANCE_TYPE array itself is
		// remapped: index 0 is tagged 2, index 1 is tagged 0, and index 2 is tagged 1.
		textView.setTag(choices == Constant.MAINTENANCE_TYPE ? (which + 2) % 3 : which);
		dialog.dismiss();
	}
}
