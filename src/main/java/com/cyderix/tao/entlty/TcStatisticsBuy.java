/*
 * A single purchase record for statistics: date, month, price, number of cars bought and goods
 * bought, all as strings.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcStatisticsBuy extends ZUnit {
	public String buyDate;// 购买日期
	
	public String buyMonth;
	
	public String Price;// 价格
	
	public String BuyNo;// 购买车数量
	
	public String BuyGoods;// 购买物品
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
