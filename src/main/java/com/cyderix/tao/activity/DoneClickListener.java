/*
 * Saving runs first, so the ticked photos are stored before the activity ends; the 406 result
 * carries no extras, unlike the single-photo path in ImageItemClickListener.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

/**
 * The photo grid's "done": the ticked photos join the car's photos, and the grid closes with 406, which
 * closes the album list too.
 */
class DoneClickListener implements View.OnClickListener {

	private final TcImageGridPage page;

	DoneClickListener(TcImageGridPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.imageAdapter.saveToCameraImgs();
		page.setResult(406, new Intent());
		page.finish();
	}
}
