/*
 * The delete button's tag must be the TcCarSourceImg to drop. It is removed from the application's
 * temporary images first, and the grid is then redrawn so the photo no longer shows.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.entlty.TcCarSourceImg;

/**
 * A photo's "delete" in the publish form: it leaves the car's photos and the grid is drawn again.
 */
class PhotoLayoutUpdateCallback implements View.OnClickListener {

	private final PublishCarPage2 page;

	PhotoLayoutUpdateCallback(PublishCarPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.getBaseApplication().removeTempImage((TcCarSourceImg) v.getTag());
		page.refreshPhotoLayout();
	}
}
