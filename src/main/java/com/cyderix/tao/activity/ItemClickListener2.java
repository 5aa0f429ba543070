/*
 * The picture URLs arrive as a String array and are copied into an ArrayList, which
 * putStringArrayListExtra requires.
 */
package com.cyderix.tao.activity;

import android.content.Intent;

import com.cyderix.tao.base.IItemlickListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A post's picture tapped: its pictures open full size, at the tapped one.
 */
class ItemClickListener2 implements IItemlickListener {

	private final ForSalePage page;

	ItemClickListener2(ForSalePage page) {
		this.page = page;
	}

	@Override
	public void itemlickListener(Object imgs, int position) {
		Intent intent = new Intent(page, BigImagePage.class);
		intent.putStringArrayListExtra("selected_sub_page_param", new ArrayList<String>(Arrays.asList((String[]) imgs)));
		// The tapped index is sent along so the viewer opens at that picture: index 2 of three
		// pictures shows the third one first.
		intent.putExtra("selected_sub_page_param2", position);
		page.startActivity(intent);
	}
}
