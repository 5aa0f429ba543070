/*
 * The bottom window is dismissed before any branch runs, so it closes whichever button is tapped.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.utils.DialogManagement;

/**
 * The post's photo menu: an empty slot takes a picture from the album or the camera (result 406,
 * "select_cur_img"); a filled one takes another picture or is emptied. The menu closes.
 */
class PicMenuClickListener implements View.OnClickListener {

	final ForSalePublishPage page;

	PicMenuClickListener(ForSalePublishPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		DialogManagement.getInstance().dissMissBottomWindow();
		// filled is read from the tapped menu button's own tag, not from the photo slot.
		boolean filled = v.getTag() != null;
		// The album opens whatever the tag holds; only the camera button looks at the tag.
		if (v.getId() == R.id.choose_album) {
			pickFromAlbum();
		} else if (v.getId() == R.id.choose_cam) {
			// With no tag the camera opens with selected_sub_page_param2 set to 1; with a tag the
			// slot is cleared instead.
			if (filled)
				clearSlot();
			else
				page.startActivityForResult(new Intent(page, com.cyderix.tao.camera.TcCameraPage.class)
						.putExtra("selected_sub_page_param2", 1), 406);
		}
	}

	void pickFromAlbum() {
		// The album list opens with selected_sub_page_param set to true, and its answer comes back
		// under request code 406.
		page.startActivityForResult(new Intent(page, TcImageBucketPage.class).putExtra("selected_sub_page_param", true),
				406);
	}

	void clearSlot() {
		// Works on picIndex, which must already point at the slot that opened the menu; the tag is
		// dropped, the default image is shown and the upload state label is hidden.
		page.picViews[page.picIndex].setTag(null);
		page.picViews[page.picIndex].setImageResource(R.drawable.default_image);
		page.uploadStateViews[page.picIndex].setVisibility(View.GONE);
	}
}
