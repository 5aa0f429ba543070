/*
 * Holds a total count and a group of TcMarketCar entries for a marketing car list.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

public class TcRealMarketCar {
	public int totalCount;
	
	public ZGroup<TcMarketCar> mTcCars;
}
