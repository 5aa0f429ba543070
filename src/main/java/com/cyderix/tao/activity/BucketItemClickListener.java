/*
 * Opens TcImageGridPage with the tapped bucket's image list and the page's selectedSubPage,
 * waiting for a result under request code 406.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * An album tapped: its photos open to choose from (result 406).
 */
class BucketItemClickListener implements AdapterView.OnItemClickListener {

	private final TcImageBucketPage page;

	BucketItemClickListener(TcImageBucketPage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(page, TcImageGridPage.class);
		// The list is cast to Serializable, so the image list's type must stay serializable to be
		// put in the extra.
		intent.putExtra("imagelist", (Serializable) page.buckets.get(position).imageList);
		intent.putExtra("selected_sub_page_param", page.selectedSubPage);
		page.startActivityForResult(intent, 406);
	}
}
