/*
 * The post comes from the button's tag, and EVENT_EDIT fills the position argument, which the
 * inherited handler ignores.
 */
package com.cyderix.tao.activity;

import android.view.View;

import com.cyderix.tao.base.IItemlickListener;

/**
 * An own post's "edit again": the post form opens with it.
 */
class PrimaryActionListener extends ItemClickListener implements View.OnClickListener {

	PrimaryActionListener(ForSaleMyPage page) {
		super(page);
	}

	@Override
	public void onClick(View v) {
		itemlickListener(v.getTag(), IItemlickListener.EVENT_EDIT);
	}
}
