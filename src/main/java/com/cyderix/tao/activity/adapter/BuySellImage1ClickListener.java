/*
 * Click handler that opens BigImagePage with all of a post's pictures and the index to start at;
 * the subclasses differ only in that index.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Intent;
import android.view.View;

import com.cyderix.tao.activity.BigImagePage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A post's first picture tapped: all its pictures open full size, at the first.
 */
class BuySellImage1ClickListener implements View.OnClickListener {

	private final String[] imgs;
	private final int index;

	/**
	 * The adapter argument is not kept; this constructor starts the viewer at index 0.
	 */
	BuySellImage1ClickListener(MyBuySellInfoAdapter adapter, String[] imgs) {
		this(imgs, 0);
	}

	BuySellImage1ClickListener(String[] imgs, int index) {
		this.imgs = imgs;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), BigImagePage.class);
		intent.putStringArrayListExtra("selected_sub_page_param", new ArrayList<String>(Arrays.asList(imgs)));
		intent.putExtra("selected_sub_page_param2", index);
		// NEW_TASK is added because the activity is started from the view's context, which may not
		// be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		v.getContext().startActivity(intent);
	}
}
