/*
 * Car listing record parceled field by field; the constructor reads back in exactly the write
 * order, with the collect flag stored as an int, and getRichMessageContent renders price and
 * subtitle as a two-line message.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcIntentCar extends ZUnit {

	public String CarDetail;
	public String CarPicUrl;
	public String CarPublishTime;
	public String CarTitle;
	public String DisplayPrice;
	public int Source;
	public String SubTitle;
	public String UcarId;
	public String Contact;
	public String IMID;
	public String ShortName;
	public String StoreUrl;
	public boolean isCollect;
	
	public TcIntentCar() {
		
	}
	
	public TcIntentCar(Parcel source) {
		CarDetail = source.readString();
		CarPicUrl = source.readString();
		CarPublishTime = source.readString();
		CarTitle = source.readString();
		DisplayPrice = source.readString();
		Source = source.readInt();
		SubTitle = source.readString();
		UcarId = source.readString();
		Contact = source.readString();
		IMID = source.readString();
		ShortName = source.readString();
		// isCollect comes before StoreUrl in both methods; keeping the two sequences identical
		// stops StoreUrl from reading the flag's int.
		isCollect = source.readInt() == 1;
		StoreUrl = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Joins DisplayPrice and SubTitle with a newline, so "9.8" and "1.6L" give "9.8\n1.6L"; a null
	 * field prints as "null".
	 */
	public String getRichMessageContent(){
		return new StringBuilder(String.valueOf(DisplayPrice)).append("\n").append(SubTitle).toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CarDetail);
		dest.writeString(CarPicUrl);
		dest.writeString(CarPublishTime);
		dest.writeString(CarTitle);
		dest.writeString(DisplayPrice);
		dest.writeInt(Source);
		dest.writeString(SubTitle);
		dest.writeString(UcarId);
		dest.writeString(Contact);
		dest.writeString(IMID);
		dest.writeString(ShortName);
		// true is written as 1 and false as 0, which matches the == 1 test on read.
		dest.writeInt(isCollect ? 1 : 0);
		dest.writeString(StoreUrl);
	}
	
	public static final Parcelable.Creator<TcIntentCar> CREATOR = new Parcelable.Creator<TcIntentCar>() {

		@Override
		public TcIntentCar createFromParcel(Parcel source) {
			return new TcIntentCar(source);
		}

		@Override
		public TcIntentCar[] newArray(int size) {
			return new TcIntentCar[size];
		}
	};
}
