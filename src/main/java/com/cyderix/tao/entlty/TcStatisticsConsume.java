/*
 * A single spending record for statistics: price, month, goods, date and up to four detail titles,
 * all as public strings set from outside.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcStatisticsConsume extends ZUnit {
	public String Price;// 价格
	
	public String buyMonth;
	
	public String ConsumeGoods;// 消费物品
	
	public String ConsumeDate;// 消费日期
	
	public String DetailTitle1;// 详情标题1
	
	public String DetailTitle2;// 详情标题2
	
	public String DetailTitle3;// 详情标题3
	
	public String DetailTitle4;// 详情标题4
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
