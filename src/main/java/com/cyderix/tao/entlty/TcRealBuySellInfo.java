/*
 * One page of buy and sell posts plus a page count; getUserIds joins the posts' IMID values.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

public class TcRealBuySellInfo {
	public int pagecount;
	
	public ZGroup<TcBuySellInfo> mTcBuySellInfos;
	
	/**
	 * A comma goes before each ID and the first character is then dropped, so IDs a and b give
	 * "a,b"; a null or empty group gives null.
	 */
	public String getUserIds() {
		if (mTcBuySellInfos == null || mTcBuySellInfos.isEmpty()) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (TcBuySellInfo item : mTcBuySellInfos) {
			sb.append(",");
			sb.append(item.IMID);
		}
		return sb.length()>1 ? sb.toString().substring(1) : null;
	}
	
}
