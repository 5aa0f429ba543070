/*
 * Runs ForSaleMyPage with dataType 0 (BuyInfo/mybuylist.api), set before super.initViews builds
 * the adapter.
 */
package com.cyderix.tao.activity;

public class ForJiqiuMyPage extends ForSaleMyPage {

	@Override
	public void initViews() {
		this.dataType = 0;
		super.initViews();
	}

}
