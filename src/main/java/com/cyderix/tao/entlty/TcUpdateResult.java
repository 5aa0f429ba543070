/*
 * Result of an update check: the minimum version and MaxVer numbers, the download URL, the update
 * description and the server time.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcUpdateResult extends ZUnit {
	public int MinVer;// 程序集最小版本号
	
	public String Url;// 程序集下载更新 url
	
	public String Description;// 更新描述
	
	public String servertime;// 服务器时间
	
	public int MaxVer;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
