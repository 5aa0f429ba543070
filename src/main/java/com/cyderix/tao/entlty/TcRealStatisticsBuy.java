/*
 * Holds a total count and a group of TcStatisticsBuy purchase records.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

public class TcRealStatisticsBuy {
	public int totalCount;
	
	public ZGroup<TcStatisticsBuy> mTcStatisticsBuys;
}
