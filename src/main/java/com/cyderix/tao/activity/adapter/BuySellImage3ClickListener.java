/*
 * Click handler that opens the post's pictures full size, starting at index 2.
 */
package com.cyderix.tao.activity.adapter;

/**
 * A post's third picture tapped: its pictures open full size, at that one.
 */
class BuySellImage3ClickListener extends BuySellImage1ClickListener {

	BuySellImage3ClickListener(MyBuySellInfoAdapter adapter, String[] imgs) {
		super(imgs, 2);
	}
}
