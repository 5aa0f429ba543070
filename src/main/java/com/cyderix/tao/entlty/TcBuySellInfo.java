/*
 * Parcelable buy or sell listing with car name, id, contact details, remark, update time, state
 * and an image path. The parcel constructor and writeToParcel must keep the same order: BID,
 * CarName, IMID, LinkContact, LinkMan, Remark, UpdateTime, state, imgsPath. This order differs
 * from the field declarations, so both methods must change together.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcBuySellInfo extends ZUnit implements Parcelable {
	public String CarName;
	public int BID;
	public String IMID;
	public String LinkContact;
	public String LinkMan;
	public String Remark;
	public String UpdateTime;
	public int state;
	public String imgsPath;
	public static final Creator<TcBuySellInfo> CREATOR = new Creator<TcBuySellInfo>() {
		@Override
		public TcBuySellInfo createFromParcel(Parcel source) {
			return new TcBuySellInfo(source);
		}

		@Override
		public TcBuySellInfo[] newArray(int size) {
			return new TcBuySellInfo[size];
		}
	};

	public TcBuySellInfo() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes; a mismatch shifts every later value
	 * into the wrong field.
	 */
	public TcBuySellInfo(Parcel source) {

		BID = source.readInt();
		CarName = source.readString();
		IMID = source.readString();
		LinkContact = source.readString();
		LinkMan = source.readString();
		Remark = source.readString();
		UpdateTime = source.readString();
		state = source.readInt();
		imgsPath = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The int BID goes first, ahead of CarName, unlike the declaration order.
		dest.writeInt(BID);
		dest.writeString(CarName);
		dest.writeString(IMID);
		dest.writeString(LinkContact);
		dest.writeString(LinkMan);
		dest.writeString(Remark);
		dest.writeString(UpdateTime);
		dest.writeInt(state);
		dest.writeString(imgsPath);
	}
}
