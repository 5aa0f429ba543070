/*
 * A province with its ID, name and city list. updateCityId copies pid into each city's pId, and
 * getCitys returns the cities inside a new List<ZType>.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZType;
import cn.welretec.zcore.entlty.ZUnit;

import java.util.ArrayList;
import java.util.List;

public class TcProvince extends ZUnit {
	public String pid;
	
	public String pname;
	
	public List<TcCity> citys;
	
	public void updateCityId() {
		if (citys != null) {
			for (TcCity item : citys) {
				item.pId = pid;
			}
		}
	}
	
	public List<ZType> getCitys() {
		List<ZType> res = new ArrayList<ZType>();
		res.addAll(citys);
		return res;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
