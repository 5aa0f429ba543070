/*
 * Plain data holder for the default values used when a car is added, all kept as Strings with one
 * getter and setter each and no parsing or checks.
 */
package com.cyderix.tao.entity;

public class EntityPublishDefault {

	private String DefaultCarPurpose;
	/**
	 * Province and city are stored as separate id and name pairs. No setter keeps an id and its
	 * name, or a city and its province, in step, so callers must set each field themselves.
	 */
	private String DefaultCityId;
	private String DefaultCityName;
	/** 添加车辆默认变速箱类型 */
	private String DefaultGearBoxType;
	/** 添加车辆默认的联系人 */
	private String DefaultLinkManId;
	private String DefaultMaintainRecord;
	/** 添加车辆默认的提车地址，省份id */
	private String DefaultProviceId;
	private String DefaultProviceName;

	public String getDefaultCarPurpose() {
		return DefaultCarPurpose;
	}

	public void setDefaultCarPurpose(String defaultCarPurpose) {
		DefaultCarPurpose = defaultCarPurpose;
	}

	/** 添加车辆默认的提车地址，城市id */
	public String getDefaultCityId() {
		return DefaultCityId;
	}

	public void setDefaultCityId(String defaultCityId) {
		DefaultCityId = defaultCityId;
	}

	public String getDefaultGearBoxType() {
		return DefaultGearBoxType;
	}

	public void setDefaultGearBoxType(String defaultGearBoxType) {
		DefaultGearBoxType = defaultGearBoxType;
	}

	public String getDefaultLinkManId() {
		return DefaultLinkManId;
	}

	public void setDefaultLinkManId(String defaultLinkManId) {
		DefaultLinkManId = defaultLinkManId;
	}

	public String getDefaultMaintainRecord() {
		return DefaultMaintainRecord;
	}

	public void setDefaultMaintainRecord(String defaultMaintainRecord) {
		DefaultMaintainRecord = defaultMaintainRecord;
	}

	public String getDefaultProviceId() {
		return DefaultProviceId;
	}

	public void setDefaultProviceId(String defaultProviceId) {
		DefaultProviceId = defaultProviceId;
	}

	public String getDefaultProviceName() {
		return DefaultProviceName;
	}

	public void setDefaultProviceName(String defaultProviceName) {
		DefaultProviceName = defaultProviceName;
	}

	public String getDefaultCityName() {
		return DefaultCityName;
	}

	public void setDefaultCityName(String defaultCityName) {
		DefaultCityName = defaultCityName;
	}

}
