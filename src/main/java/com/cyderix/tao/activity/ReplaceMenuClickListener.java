/*
 * Click handler for the filled photo slot's bottom menu, reusing the pickFromAlbum and clearSlot
 * helpers it inherits from PicMenuClickListener.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.R;
import com.cyderix.tao.utils.DialogManagement;

/**
 * The replace menu of a filled photo slot: "replace" picks another picture, "delete" empties the
 * slot. The menu closes.
 */
class ReplaceMenuClickListener extends PicMenuClickListener {

	ReplaceMenuClickListener(ForSalePublishPage page) {
		super(page);
	}

	@Override
	public void onClick(View v) {
		// The bottom window is dismissed before branching, so a tap on any other view id only
		// closes the menu.
		DialogManagement.getInstance().dissMissBottomWindow();
		if (v.getId() == R.id.choose_album)
			pickFromAlbum();
		else if (v.getId() == R.id.choose_cam)
			clearSlot();
	}
}
