/*
 * Hot-search entry read from a reply: brand, level, color, price range and city name, plus its
 * series as a TcHotIndexSeries list; writeToParcel writes nothing.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

import java.util.List;

public class TcHotIndex extends ZUnit{

    public List<TcHotIndexSeries> carsriesids;
    public String brandname;
    public String level;
    public String color;
    public String pricerange;
    public String CityName;
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
