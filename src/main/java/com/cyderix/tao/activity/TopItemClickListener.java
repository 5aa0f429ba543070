/*
 * Click handler that keeps a single chosen day offer: the previous selection's icon is reset, this
 * one's is set, and page.dayImage remembers it.
 */
package com.cyderix.tao.activity;

import android.view.View;
import android.widget.ImageView;

import com.cyderix.tao.R;

/**
 * A top-placement offer (a number of days) chosen: it is ticked and the plan is priced for it.
 */
class TopItemClickListener implements View.OnClickListener {

	private final MarkPage page;
	private final ImageView dayView;

	TopItemClickListener(MarkPage page, ImageView dayView) {
		this.page = page;
		this.dayView = dayView;
	}

	@Override
	public void onClick(View v) {
		if (page.dayImage != null)
			page.dayImage.setImageResource(R.drawable.select_normal);
		dayView.setImageResource(R.drawable.select_pressed);
		page.dayImage = dayView;
		// The view's tag holds the day count and is appended as a "&days=" fragment; for example,
		// a tag of 7 gives "&days=7".
		MarkPage.access$2400(page, 1, "&days=" + dayView.getTag());
	}
}
