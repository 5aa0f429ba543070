/*
 * ORMLite-mapped chat user record in table tc_user, holding a display name, a user id and a
 * portrait uri. UserDao2 also fills it by hand and UserParser fills it through Gson, and
 * KEY_USERID names the UserId column used in queries.
 */
package com.cyderix.tao.im;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tc_user")
public class User extends ZUnit {
	/**
	 * Generated by ORMLite on insert; UserDao2 never reads it, so the users it builds keep 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	public String Name;
	@DatabaseField
	public String UserId;
	@DatabaseField
	public String PortraitUri;
	public static final String KEY_USERID = "UserId";

	public int getId() {
		return id;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {

	}

	public String getName() {
		return Name;
	}

	public String getPortraitUri() {
		return PortraitUri;
	}

	public String getUserId() {
		return UserId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPortraitUri(String portraitUri) {
		PortraitUri = portraitUri;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
