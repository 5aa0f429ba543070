/*
 * Pairs a total count with a group of TcBusiness entries for a dealer list.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

/**
 * 
 * @Description 商家列表对象
 */
public class TcRealBusiness {
	public int totalCount;
	
	public ZGroup<TcBusiness> mTcBusiness;// 商家信息
}
