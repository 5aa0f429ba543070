/*
 * Defines integer codes for item actions and a single callback that receives an item's object and
 * its position.
 */
package com.cyderix.tao.base;

public interface IItemlickListener {

	public static final int EVENT_EDIT = 0;
	public static final int EVENT_DEL = 1;
	public static final int EVENT_SOLD = 2;
	public static final int EVENT_SHARE = 3;
	public static final int EVENT_PUBLISH = 4;
	public static final int EVENT_ITEM_CLICK = 5;
	public static final int EVENT_PIC_LOCAL= 6;
	public static final int EVENT_CAMERA_PIC=7;
	public static final int EVENT_SET_FIRST=8;
	public static final int EVENT_EDIT_PIC=9;
	//营销延长
	public static final int EVENT_MARKET_EXTENSION = 10;
	//营销延长--操作中
	public static final int EVENT_MARKET_EXTENSIONING = 11;
	//营销加价
	public static final int EVENT_MARKET_MARK = 12;
	//营销加价--操作中
	public static final int EVENT_MARKET_MARKING = 13;
    //营销频率
	public static final int EVENT_MARKET_REFRESH = 14;
	//营销频率--操作中
	public static final int EVENT_MARKET_REFRESHING = 15;

	/**
	 * Receives the object behind the item and its position; this signature carries none of the
	 * event codes above.
	 */
	public void itemlickListener(Object object, int position);

}
