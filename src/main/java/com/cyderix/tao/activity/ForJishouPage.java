/*
 * Runs ForSalePage with dataType 1, set before its initViews executes.
 */
package com.cyderix.tao.activity;

public class ForJishouPage extends ForSalePage {

	@Override
	public void initViews() {
		this.dataType = 1;
		super.initViews();
	}

}
