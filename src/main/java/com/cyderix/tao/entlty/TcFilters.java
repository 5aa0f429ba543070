/*
 * A saved filter held as three public strings. writeToParcel writes Id, Type and name in that
 * order, so anything that reads the parcel must read them back in the same order.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

/**
 * A saved subscription filter (filled by Gson from vendorneed/get): its id, its type and the text
 * it shows.
 */
public class TcFilters extends ZUnit {

	public String Id;
	public String Type;
	public String name;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Id);
		dest.writeString(Type);
		dest.writeString(name);
	}
}
