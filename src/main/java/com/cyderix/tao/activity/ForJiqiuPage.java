/*
 * Runs ForSalePage with dataType 0, set before its initViews executes.
 */
package com.cyderix.tao.activity;

public class ForJiqiuPage extends ForSalePage {

	@Override
	public void initViews() {
		this.dataType = 0;
		super.initViews();
	}

}
