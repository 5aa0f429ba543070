/*
 * Describes one car model (model ID, name, year type, series ID and bs_Id) and can be carried in a
 * Parcel. writeToParcel writes the five fields in declaration order, and the Parcel constructor
 * reads them back in that same order. CREATOR calls that constructor to rebuild instances.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcModels extends ZUnit{
	public String car_Id;// 车型ID
	
	public String car_Name;// 车型名称
	
	public String car_YearType;// 年款型号
	
	public String SerialID;// 车系ID
	
	public int bs_Id;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(car_Id);
		dest.writeString(car_Name);
		dest.writeString(car_YearType);
		dest.writeString(SerialID);
		dest.writeInt(bs_Id);
	}
	
    public static final Parcelable.Creator<TcModels> CREATOR = new Parcelable.Creator<TcModels>() {
        @Override
        public TcModels createFromParcel(Parcel source) {
            return new TcModels(source);
        }

        @Override
        public TcModels[] newArray(int size) {
            return new TcModels[size];
        }

    };
    
    public TcModels() {
	}

	/**
	 * Reads must keep the exact order and types that writeToParcel writes, or every later field
	 * receives the wrong value.
	 */
	public TcModels(Parcel in) {
		car_Id = in.readString();
		car_Name = in.readString();
		car_YearType = in.readString();
		SerialID = in.readString();
		bs_Id = in.readInt();
		
	}

}
