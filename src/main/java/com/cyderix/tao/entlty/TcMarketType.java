/*
 * Pairs a marketing type title with an IsContains string; both are public fields set from outside.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcMarketType extends ZUnit {
	public String Title;
	
	public String IsContains;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
