/*
 * Car record with a MarketType list; its first three entries drive the three status checks below.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

import java.util.List;

public class TcMarketCar extends ZUnit{

	/**车辆名称 */
	public String CarTitle;
	/**已选车辆名称副标题 */
	public String SubTitle;
	/**是否已购买保服务 */
	public String IsEnsure;
	/**有效期 */
	public String ValidDate;
	/**刷新时间 */
	public String RefreshTime;
	/**备注信息 */
	public String Remarks;
	/**浏览量 */
	public String PageView;
	public int UcarId;
	/**卖车宝类型列表 */
	public List<TcMarketType> MarketType;
	
	/**扩散提示 */
	public boolean isExtensionIng(){
		// Reads position 0 of MarketType and is true only when its IsContains is exactly "1"; a
		// null or empty list gives false.
		boolean isExtensionIng = MarketType != null && !MarketType.isEmpty() && MarketType.size() >= 1 ? "1".equals(MarketType.get(0).IsContains) : false;
		return isExtensionIng;
	}
	/**标记提示 */
	public boolean isMarkIng(){
		// Needs at least two entries, so a one-item list gives false here even when that item is
		// "1".
		boolean isMarkIng = MarketType != null && !MarketType.isEmpty() && MarketType.size() >= 2 ? "1".equals(MarketType.get(1).IsContains) : false;
		return isMarkIng;
	}
	/**刷新提示 */
	public boolean isRefreshIng(){
		// Uses position 2, so with only two entries this is false.
		boolean isRefreshIng = MarketType != null && !MarketType.isEmpty() && MarketType.size() >= 3 ? "1".equals(MarketType.get(2).IsContains) : false;
		return isRefreshIng;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
