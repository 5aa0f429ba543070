/*
 * Click handler for the first of two pictures, opening the full-size viewer at index 0.
 */
package com.cyderix.tao.activity.adapter;

/**
 * A post's first (of two) picture tapped: its pictures open full size, at that one.
 */
class BuySellTwoImage1ClickListener extends BuySellImage1ClickListener {

	BuySellTwoImage1ClickListener(MyBuySellInfoAdapter adapter, String[] imgs) {
		super(imgs, 0);
	}
}
