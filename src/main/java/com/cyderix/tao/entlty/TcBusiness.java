/*
 * Business lead record with titles, a deal-status code, a contact and a time. getDealStatusStr
 * maps the status code to its display label. The parcel constructor and writeToParcel are empty,
 * so no field is read from or written to a Parcel.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcBusiness extends ZUnit implements Parcelable{
	public String Bid;
	public String Title;
	public String Title2;
	public String Title3;
	/**
	 * 交易状态
	 * 1待处理 2已处理  4已过期 5已丢失
	 */
	public int DealStatus;
	public String LinkName;
	public String Phone;
	public String Time;
	public static final Creator<TcBusiness> CREATOR = new Creator<TcBusiness>() {
		@Override
		public TcBusiness createFromParcel(Parcel source) {
			return new TcBusiness(source);
		}

		@Override
		public TcBusiness[] newArray(int size) {
			return new TcBusiness[size];
		}
	};
	public TcBusiness() {

	}
	public TcBusiness(Parcel in) {

	}
	/**
	 * Codes 1, 2, 4 and 5 map to labels. Any other value, including 3 and the default 0, returns
	 * an empty string.
	 */
	public String getDealStatusStr(){
		String Trading = "";
		 switch (DealStatus) {
		case 1:
			Trading= "待处理";
			
			break;
		case 2:
			Trading= "已处理";
			break;
		case 4:
			Trading= "已过期";
			break;
		case 5:
			Trading= "已丢失";
			break;
		}
		 return Trading;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
