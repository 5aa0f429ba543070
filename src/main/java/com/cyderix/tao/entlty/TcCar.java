/*
 * A car record with public fields that crosses screens as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, three ints then nine strings;
 * a mismatch moves every later value into the wrong field.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

/**
 * A car of the dealer's stock as the car list gives it (filled by Gson from ucarbasic/getcarlist);
 * it travels to the detail page as "cars_data".
 */
public class TcCar extends ZUnit {

	public int UcarID;
	public int UcarStatus;
	public int IsEnsure;
	public String CarPicUrl;
	public String CarTitle;
	public String Contact;
	public String DisplayPrice;
	public String DrivingMileage;
	public String LastModifyTime;
	public String LinkMan;
	public String UcarMsg;
	public String UcarUrl;

	/**
	 * Leaves every field at its default, 0 or null, so the fields can be assigned afterwards.
	 */
	public TcCar() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Any new field has to be added at the same
	 * position in both.
	 */
	public TcCar(Parcel source) {
		UcarID = source.readInt();
		UcarStatus = source.readInt();
		IsEnsure = source.readInt();
		CarPicUrl = source.readString();
		CarTitle = source.readString();
		Contact = source.readString();
		DisplayPrice = source.readString();
		DrivingMileage = source.readString();
		LastModifyTime = source.readString();
		LinkMan = source.readString();
		UcarMsg = source.readString();
		UcarUrl = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(UcarID);
		dest.writeInt(UcarStatus);
		dest.writeInt(IsEnsure);
		dest.writeString(CarPicUrl);
		dest.writeString(CarTitle);
		dest.writeString(Contact);
		dest.writeString(DisplayPrice);
		dest.writeString(DrivingMileage);
		dest.writeString(LastModifyTime);
		dest.writeString(LinkMan);
		dest.writeString(UcarMsg);
		dest.writeString(UcarUrl);
	}

	/**
	 * The platform looks up CREATOR by name to rebuild a TcCar from a Parcel, so it must stay
	 * public, static and named this way.
	 */
	public static final Parcelable.Creator<TcCar> CREATOR = new Parcelable.Creator<TcCar>() {

		@Override
		public TcCar createFromParcel(Parcel source) {
			return new TcCar(source);
		}

		@Override
		public TcCar[] newArray(int size) {
			return new TcCar[size];
		}
	};
}
