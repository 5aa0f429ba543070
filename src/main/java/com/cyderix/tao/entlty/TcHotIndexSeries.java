/*
 * One series entry of a TcHotIndex, with a name, a numeric id, an image and a seriesids string;
 * none of them is written to a Parcel.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcHotIndexSeries extends ZUnit{

    public String seriesName;
    public int seriesid;
    public String seriesimg;
    public String seriesids;
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
