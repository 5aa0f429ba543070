package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

import java.util.ArrayList;

/**
 * Holds a business card's view count and its list of business module items; its parcel methods
 * write nothing.
 */
public class TcBusinessInfo extends ZUnit {
	public int VisitCount;//名片浏览量。
	public ArrayList<TcBusinessPopupItem> BusinessTypes;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
