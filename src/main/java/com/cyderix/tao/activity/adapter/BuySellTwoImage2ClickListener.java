/*
 * Click handler for the second of two pictures, opening the full-size viewer at index 1.
 */
package com.cyderix.tao.activity.adapter;

/**
 * A post's second (of two) picture tapped: its pictures open full size, at that one.
 */
class BuySellTwoImage2ClickListener extends BuySellImage1ClickListener {

	BuySellTwoImage2ClickListener(MyBuySellInfoAdapter adapter, String[] imgs) {
		super(imgs, 1);
	}
}
