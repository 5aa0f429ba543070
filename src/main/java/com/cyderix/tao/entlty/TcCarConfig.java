/*
 * Parcelable car configuration option with an id, a name and a status. CCStatus 1 marks a standard
 * option, and TcCarDetail.updateBasicSet collects only those names. Both parcel methods use the
 * order CCDID, CCName, CCStatus.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

/**
 * 汽车的配置信息 不存在表示没有， 表示默认有， 存在表示可用新增
 */
public class TcCarConfig extends ZUnit implements Parcelable {
	/**
	 * 汽车详情配置id
	 */
	public int CCDID;
	/**
	 * 所添加的配置信息描述
	 */
	public String CCName;
	/**
	 * 是否有 1、包含在标准配置 2、可选配置
	 */
	public int CCStatus;

	public static final Creator<TcCarConfig> CREATOR = new Creator<TcCarConfig>() {
		@Override
		public TcCarConfig createFromParcel(Parcel source) {
			return new TcCarConfig(source);
		}

		@Override
		public TcCarConfig[] newArray(int size) {
			return new TcCarConfig[size];
		}
	};

	public TcCarConfig() {
	}

	/**
	 * Mirrors writeToParcel: int, string, int.
	 */
	public TcCarConfig(Parcel source) {
		CCDID = source.readInt();
		CCName = source.readString();
		CCStatus = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(CCDID);
		dest.writeString(CCName);
		dest.writeInt(CCStatus);
	}

}
