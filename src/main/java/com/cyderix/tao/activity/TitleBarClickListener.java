/*
 * Click handler that sends the description field's text back untrimmed, even when it is empty,
 * then finishes the page.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

/**
 * The description form's "confirm": the text goes back to the publish form (result 403,
 * "select_templatepage").
 */
class TitleBarClickListener implements View.OnClickListener {

	private final FillDescriptionPage page;

	TitleBarClickListener(FillDescriptionPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("select_templatepage", page.descriptionEdit.getText().toString());
		page.setResult(403, data);
		page.finish();
	}
}
