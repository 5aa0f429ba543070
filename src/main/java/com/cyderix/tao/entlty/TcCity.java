/*
 * City record parceled as id, name and pId, in that order; the Parcel constructor reached through
 * CREATOR reads the three strings back in the same order, so a new field must go in the same
 * position in both methods.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcCity extends ZUnit {

	public String city_Id;
	public String city_Name;
	public String pId;
	
	public TcCity() {
		
	}
	
	public TcCity(Parcel source) {
		city_Id = source.readString();
		city_Name = source.readString();
		pId = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(city_Id);
		dest.writeString(city_Name);
		dest.writeString(pId);
	}
	
	public static final Parcelable.Creator<TcCity> CREATOR = new Parcelable.Creator<TcCity>() {

		@Override
		public TcCity createFromParcel(Parcel source) {
			return new TcCity(source);
		}

		@Override
		public TcCity[] newArray(int size) {
			return new TcCity[size];
		}
	};
}
