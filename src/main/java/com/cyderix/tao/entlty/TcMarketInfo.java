/*
 * Holds a dealer account's marketing balances as public strings: the full company name, the
 * remaining pin-to-top and refresh quotas, frozen and available virtual currency, and the package
 * expiry time.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcMarketInfo extends ZUnit {
	public String CompanyFullName;// 商家全称
	
	public String TopRemain;// 置顶剩余额度
	
	public String RefreshRemain;// 刷新剩余额度
	
	public String FreezeCurrency;// 冻结虚拟币
	
	public String OptionsCurrency;// 可用虚拟币
	
	public String PackageDue;// 套餐到期时间
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
