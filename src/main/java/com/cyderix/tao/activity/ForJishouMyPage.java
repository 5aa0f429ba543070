/*
 * Runs ForSaleMyPage with dataType 1 (sellInfo/myList.api), set before super.initViews builds the
 * adapter.
 */
package com.cyderix.tao.activity;

public class ForJishouMyPage extends ForSaleMyPage {

	@Override
	public void initViews() {
		this.dataType = 1;
		super.initViews();
	}

}
