/*
 * Login reply that bundles account content, user content, the TcCompetence permission set as
 * Resource and the Token string; writeToParcel writes nothing.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcLoginResult extends ZUnit{

	public TcAccountContent AccountContent;
	public TcCompetence Resource;
	public String Token;
	public TcUserContent UserContent;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
