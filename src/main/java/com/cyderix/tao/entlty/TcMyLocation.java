/*
 * One city with its province, as ID and name strings in the shape of the JSON sample below.
 * writeToParcel and the Parcel constructor handle the four strings in the same order. CREATOR is
 * what TcMyBuySellInfo passes to readTypedList to rebuild its LocationList.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcMyLocation extends ZUnit {
	/**
	 {"CityId":"1794",
	 "CityName":"西安市",
	 "ProvinceId":"280",
	 "ProvinceName":"陕西"}
	 */
	
	public String CityId;
	
	public String CityName;
	
	public String ProvinceId;
	
	public String ProvinceName;
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CityId);
		dest.writeString(CityName);
		dest.writeString(ProvinceId);
		dest.writeString(ProvinceName);
	}
	
    public static final Parcelable.Creator<TcMyLocation> CREATOR = new Parcelable.Creator<TcMyLocation>() {
        @Override
        public TcMyLocation createFromParcel(Parcel source) {
            return new TcMyLocation(source);
        }

        @Override
        public TcMyLocation[] newArray(int size) {
            return new TcMyLocation[size];
        }

    };
    
    public TcMyLocation() {
	}

	public TcMyLocation(Parcel in) {
		CityId = in.readString();
		CityName = in.readString();
		ProvinceId = in.readString();
		ProvinceName = in.readString();
	}

}
