/*
 * One page of the user's own buy posts with a page count. getUserIds joins their IMID values,
 * giving "a,b" for IDs a and b, or null when there are none.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZGroup;

public class TcRealMyBuySellInfo {
	public int pagecount;
	
	public ZGroup<TcMyBuySellInfo> mTcMyBuySellInfos;
	
	public String getUserIds() {
		if (mTcMyBuySellInfos == null || mTcMyBuySellInfos.isEmpty()) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (TcMyBuySellInfo item : mTcMyBuySellInfos) {
			sb.append(",");
			sb.append(item.IMID);
		}
		return sb.length()>1 ? sb.toString().substring(1) : null;
	}
}
