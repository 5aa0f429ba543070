/*
 * A user's profile: ID, name, avatar address, email, last login date and bound mobile number, all
 * as public strings.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcUserContent extends ZUnit {
	public String UserId;// 用户ID
	
	public String UserName;// 用户名
	
	public String UserAvatar;// 用户头像地址
	
	public String Email;// 用户邮箱
	
	public String LastLoginDate;// 用户最后登录日期
	
	public String MobilePhone;// 绑定手机号码
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
