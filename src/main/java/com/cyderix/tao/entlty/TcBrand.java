/*
 * Parcelable brand record with id, group letter, name and logo path. The parcel constructor and
 * writeToParcel must use the same field order: id, name, group, logo path. This order differs from
 * the order the fields are declared in, so a new field must be added at the same position in both
 * methods.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcBrand extends ZUnit implements Parcelable {
	/**
	 * 品牌id
	 */
	public int bs_Id;
	/**
	 * 品牌首字母编号
	 */
	public String GroupName;
	/**
	 * 品牌名称
	 */
	public String bs_Name;
	/**
	 * 品牌logo (这个仅仅对奥迪品牌提供用countid 和count 替换地址中的 @count@ 与 @countid@
	 * 这种格式 其他品牌 则对应文档None)
	 * 返回类型 根据countid进行相关替换 返回正确的url
	 */
	public String bs_logoPath;

	/**
	 * Lets Android rebuild brands, or arrays of brands, from a Parcel through the parcel
	 * constructor.
	 */
	public static final Creator<TcBrand> CREATOR = new Creator<TcBrand>() {
		public TcBrand createFromParcel(Parcel in) {
			return new TcBrand(in);
		}

		public TcBrand[] newArray(int size) {
			return new TcBrand[size];
		}
	};

	public TcBrand() {
	}

	public TcBrand(Parcel source) {
		bs_Id = source.readInt();
		bs_Name = source.readString();
		GroupName = source.readString();
		bs_logoPath = source.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bs_Id);
		dest.writeString(bs_Name);
		dest.writeString(GroupName);
		dest.writeString(bs_logoPath);
	}

}
