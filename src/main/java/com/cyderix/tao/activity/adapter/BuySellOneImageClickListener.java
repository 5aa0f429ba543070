/*
 * Click handler that opens the post's single picture full size, starting at index 0 of the list.
 */
package com.cyderix.tao.activity.adapter;

/**
 * A post's only picture tapped: its pictures open full size, at that one.
 */
class BuySellOneImageClickListener extends BuySellImage1ClickListener {

	BuySellOneImageClickListener(MyBuySellInfoAdapter adapter, String[] imgs) {
		super(imgs, 0);
	}
}
