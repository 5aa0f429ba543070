/*
 * Holds a total count and a group of TcStatisticsConsume spending records.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

public class TcRealStatisticsConsume {
	public int totalCount;
	
	public ZGroup<TcStatisticsConsume> mTcStatisticsConsumes;
}
