/*
 * Taps do nothing unless selectedSubPage is set, and in that mode a single tap ends the grid.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyderix.tao.view.pics.ImageItem;

/**
 * A photo of the grid chosen while one photo is asked for: it goes back (result 406,
 * "select_cur_img").
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

	private final TcImageGridPage page;

	ImageItemClickListener(TcImageGridPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (page.selectedSubPage) {
			// The adapter item must be an ImageItem. Its imagePath goes back under select_cur_img
			// with result 406, the same code DoneClickListener returns without an extra.
			ImageItem item = (ImageItem) parent.getItemAtPosition(position);
			page.setResult(406, new Intent().putExtra("select_cur_img", item.imagePath));
			page.finish();
		}
	}
}
