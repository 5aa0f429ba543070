/*
 * Holds the page count, a group of TcIntentCar intent cars and the account's count of vendor
 * intent cars.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

/**
 * 
 * @Description 意向车源列表
 */
public class TcRealVendorneedCars {
	public int pagecount;// 总页数
	
	public ZGroup<TcIntentCar> carlist;
	
	public int vendorcount;// 账户经销商意向车源数量
	
}
