/*
 * ORMLite entity for the IM identity, stored in the table tc_device_im.
 */
package com.cyderix.tao.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The identity the dealer acts as: a contact person of the dealer with its IM token (kept in the
 * database, so that the next start connects as the same identity).
 */
@DatabaseTable(tableName = "tc_device_im")
public class DeviceIM {

	/**
	 * Assigned by the database when the row is created, so a new DeviceIM has id 0 until it is
	 * stored.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String token;
	@DatabaseField
	private String linkManId;
	@DatabaseField
	private String linkMan;
	@DatabaseField
	private String dealerId;

	/**
	 * ORMLite builds rows through this no-argument constructor, so it has to stay.
	 */
	public DeviceIM() {
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * IMManager calls these lower-case accessor names, so renaming them means changing those calls
	 * as well.
	 */
	public String getlinkManId() {
		return linkManId;
	}

	public void setlinkManId(String linkManId) {
		this.linkManId = linkManId;
	}

	public String getlinkMan() {
		return linkMan;
	}

	public void setlinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}
}
