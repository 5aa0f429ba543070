/*
 * Click handler that opens the post's pictures full size, starting at index 1.
 */
package com.cyderix.tao.activity.adapter;

/**
 * A post's second picture tapped: its pictures open full size, at that one.
 */
class BuySellImage2ClickListener extends BuySellImage1ClickListener {

	BuySellImage2ClickListener(MyBuySellInfoAdapter adapter, String[] imgs) {
		super(imgs, 1);
	}
}
