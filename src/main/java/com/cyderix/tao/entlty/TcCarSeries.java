/*
 * Car series record that crosses Android components as a Parcel: writeToParcel writes brand name,
 * series count, series id and series name in that order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcCarSeries extends ZUnit {

	public String BrandName;
	public int SerialCount;
	public String SerialID;
	public String SerialName;
	
	public TcCarSeries() {
	}

	/**
	 * Reads must mirror the write order exactly, or two string fields would silently swap values.
	 */
	public TcCarSeries(Parcel source) {
		BrandName = source.readString();
		SerialCount = source.readInt();
		SerialID = source.readString();
		SerialName = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(BrandName);
		dest.writeInt(SerialCount);
		dest.writeString(SerialID);
		dest.writeString(SerialName);
	}
	
	public static final Parcelable.Creator<TcCarSeries> CREATOR = new Parcelable.Creator<TcCarSeries>() {

		@Override
		public TcCarSeries createFromParcel(Parcel source) {
			return new TcCarSeries(source);
		}

		@Override
		public TcCarSeries[] newArray(int size) {
			return new TcCarSeries[size];
		}
	};
}
