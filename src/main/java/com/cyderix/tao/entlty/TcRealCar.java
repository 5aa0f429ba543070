/*
 * Holds a total count and a group of TcCar entries for a car source list.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

/**
 * 
 * @Description 车源列表对象
 */
public class TcRealCar {
	public int totalCount;
	
	public ZGroup<TcCar> mTcCars;// 车源信息
}
