/*
 * Contact person record parceled as DVLId, name, default-contact marker, mobile and WebChatCode,
 * in that order; the Parcel constructor reads them back in the same order, and toString returns
 * the name alone, so anything that prints the object shows just the name.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

public class TcContact extends ZUnit {

	public String DVLId;
	public String LinkmanName;
	/**
	 * An int rather than a boolean; it crosses the Parcel unchanged through writeInt and readInt.
	 */
	public int IsDefaultLinkMan;
	public String LinkmanMobile;
	public String WebChatCode;
	
	public TcContact() {
		
	}
	
	public TcContact(Parcel source) {
		DVLId = source.readString();
		LinkmanName = source.readString();
		IsDefaultLinkMan = source.readInt();
		LinkmanMobile = source.readString();
		WebChatCode = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(DVLId);
		dest.writeString(LinkmanName);
		dest.writeInt(IsDefaultLinkMan);
		dest.writeString(LinkmanMobile);
		dest.writeString(WebChatCode);
	}
	
	/** The contact person's name: the keyword of a search for the cars of this contact person. */
	@Override
	public String toString() {
		return LinkmanName;
	}

	public static final Parcelable.Creator<TcContact> CREATOR = new Parcelable.Creator<TcContact>() {

		@Override
		public TcContact createFromParcel(Parcel source) {
			return new TcContact(source);
		}

		@Override
		public TcContact[] newArray(int size) {
			return new TcContact[size];
		}
	};
}
