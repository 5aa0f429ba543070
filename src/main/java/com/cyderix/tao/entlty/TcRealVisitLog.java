/*
 * Holds a total count and a group of visit logs. getUserIds joins their UserId values with commas,
 * giving "a,b" for two logs, or null when the group is null or empty.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

public class TcRealVisitLog {
	public int TotalCount;
	
	public ZGroup<TcVisitLog> mTcVisitLogs;
	
	public String getUserIds() {
		if (mTcVisitLogs == null || mTcVisitLogs.isEmpty()) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (TcVisitLog item : mTcVisitLogs) {
			sb.append(",");
			sb.append(item.UserId);
		}
		return sb.length()>1 ? sb.toString().substring(1) : null;
	}
}
