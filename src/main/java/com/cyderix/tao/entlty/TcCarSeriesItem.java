/*
 * Groups a brand's series list under its brand name and series count; updateSereis copies those
 * two values onto every series entry.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

import java.util.List;

public class TcCarSeriesItem extends ZUnit{

	public String BrandName;
	public int SerialCount;
	public List<TcCarSeries> SerialDetail;
	
	public void updateSereis(){
		// A null list makes this a no-op.
		if(SerialDetail != null){
			for(TcCarSeries carSerie : SerialDetail){
				carSerie.BrandName = BrandName;
				carSerie.SerialCount = SerialCount;
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
