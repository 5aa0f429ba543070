/*
 * Carries the deduction and discount figures for a marketing charge as public fields: the amounts
 * before and after discount, a discount flag and the total pin-to-top days.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcMarketDeductionInfo extends ZUnit {
	public String Deduction;// 抵扣营销费
	
	public String BeforePreferential;// 优惠前
	
	public int IsPreferential;// 是否有优惠信息
	
	public String AfterDiscount;// 优惠后金额
	
	public int SettopDays;// 置顶总天数
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
