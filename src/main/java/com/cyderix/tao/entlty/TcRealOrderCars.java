/*
 * Holds page and row counts, with a group of TcOrderCar entries as OrderList.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

/**
 * 
 * @Description 报、退车列表
 */
public class TcRealOrderCars {
	public int pagecount;
	
	public int rowcount;
	
	public ZGroup<TcOrderCar> OrderList;
}
