/*
 * One news entry held as public strings. writeToParcel writes the six fields in the order they are
 * declared, so any code that rebuilds the entry from a parcel must read them back in that same
 * order.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

/**
 * A news item of the news list (filled by Gson from news/GetNewsList).
 */
public class TcNews extends ZUnit {

	public String NewsId;
	public String NewsImg;
	public String NewsTitle;
	public String NewsUrl;
	public String PublishTime;
	public String Summary;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(NewsId);
		dest.writeString(NewsImg);
		dest.writeString(NewsTitle);
		dest.writeString(NewsUrl);
		dest.writeString(PublishTime);
		dest.writeString(Summary);
	}
}
