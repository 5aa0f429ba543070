/*
 * Wraps one appointment point string; TcMarketCarDetail.getAppointDetail joins the point fields of
 * a list of these.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcMarketCarPoint extends ZUnit {
	
	public String point;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
