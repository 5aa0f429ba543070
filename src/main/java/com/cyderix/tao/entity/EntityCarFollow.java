/*
 * Holds one followed car listing as a mutable bean with no logic of its own. Every field is a
 * String except the int Source and the boolean isCollect. Each getter or setter reads or writes
 * its field directly, with no checks, trimming or defaults. A new object therefore has null
 * strings, Source 0 and isCollect false until a setter runs. Fields start with a capital letter
 * while the accessors use the usual get/set naming.
 */
package com.cyderix.tao.entity;

public class EntityCarFollow {
	/**
	 * 车辆ID
	 */
	private String UcarId;
	/**
	 * 车辆标题
	 */
	private String CarTitle;
	/**
	 * 车辆详情
	 */
	private String CarDetail;
	/**
	 * 车辆图片地址
	 */
	private String CarPicUrl;
	/**
	 * 车辆发布时间
	 */
	private String CarPublishTime;
	/**
	 * 联系人
	 */
	private String Contact;
	/**
	 * IMID
	 */
	private String IMID;
	
	/**
	 * StoreUrl is stored exactly as given; no setter here checks that it is a well-formed URL.
	 */
	private String StoreUrl;
	
	/**
	 * 显示价格
	 */
	private String DisplayPrice;
	/**
	 * 来源
	 */
	private int Source;
	/**
	 * 子标题
	 */
	private String SubTitle;
	/**
	 * 简称
	 */
	private String ShortName;
	
	/**是否收藏*/
	private boolean isCollect;

	public String getCarDetail() {
		return CarDetail;
	}

	public void setCarDetail(String carDetail) {
		CarDetail = carDetail;
	}

	public String getCarPicUrl() {
		return CarPicUrl;
	}

	public void setCarPicUrl(String carPicUrl) {
		CarPicUrl = carPicUrl;
	}

	public String getCarPublishTime() {
		return CarPublishTime;
	}

	public void setCarPublishTime(String carPublishTime) {
		CarPublishTime = carPublishTime;
	}

	public String getCarTitle() {
		return CarTitle;
	}

	public void setCarTitle(String carTitle) {
		CarTitle = carTitle;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getDisplayPrice() {
		return DisplayPrice;
	}

	public void setDisplayPrice(String displayPrice) {
		DisplayPrice = displayPrice;
	}

	public String getIMID() {
		return IMID;
	}

	public void setIMID(String iMID) {
		IMID = iMID;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setShortName(String shortName) {
		ShortName = shortName;
	}

	public int getSource() {
		return Source;
	}

	/**
	 * Source has no range check, so any int is accepted; if it is never set it reads as 0.
	 */
	public void setSource(int source) {
		Source = source;
	}

	public String getStoreUrl() {
		return StoreUrl;
	}

	public void setStoreUrl(String storeUrl) {
		StoreUrl = storeUrl;
	}

	public String getSubTitle() {
		return SubTitle;
	}

	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}

	public String getUcarId() {
		return UcarId;
	}

	public void setUcarId(String ucarId) {
		UcarId = ucarId;
	}

	/**
	 * Under JavaBeans naming, this get/set pair exposes the property as isCollect rather than
	 * collect, because the getter uses the get prefix instead of is.
	 */
	public boolean getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	
}
