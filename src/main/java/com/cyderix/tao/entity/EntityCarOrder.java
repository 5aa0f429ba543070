/*
 * Carries one completed sale order: the car, the consultant and buyer with their contacts, the
 * deal figures, and the order number and state. All fields are Strings except the int OrderState.
 * The class implements Serializable, so instances can be written with standard Java serialization.
 * getConfirmInfo is the only derived value; it builds the confirmation prompt through the getters.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

/**
 * 车源订单实例
 */
public class EntityCarOrder implements Serializable {

	/** 车源ID */
	private String UCarId;
	/** 车源名称 */
	private String CarName;
	/** 图片 车源主图 */
	private String CarPic;
	/** 车顾问名称 */
	private String ConsultantName;
	/** 车顾问电话 */
	private String ConsultantContact;
	/** 买家名称 */
	private String BuyerName;
	/** 买家联系电话 */
	private String BuyerContact;
	/** 成交时间 */
	private String DealTime;
	/** 成交价格 */
	private String DealPrice;
	/** 订单号 */
	private String OrderNo;
	/** 订单状态 */
	private int OrderState;
	/** 联系方式 */
	private String LinkContact;
	/** 买车商价格 */
	private String BuycarPrice;
	/** 商家支付金额 */
	private String DealerPayment;
	public String getUCarId() {
		return UCarId;
	}

	public void setUCarId(String uCarId) {
		UCarId = uCarId;
	}

	public String getCarName() {
		return CarName;
	}

	public void setCarName(String carName) {
		CarName = carName;
	}

	public String getCarPic() {
		return CarPic;
	}

	public void setCarPic(String carPic) {
		CarPic = carPic;
	}

	public String getConsultantName() {
		return ConsultantName;
	}

	public void setConsultantName(String consultantName) {
		ConsultantName = consultantName;
	}

	public String getConsultantContact() {
		return ConsultantContact;
	}

	public void setConsultantContact(String consultantContact) {
		ConsultantContact = consultantContact;
	}

	public String getBuyerName() {
		return BuyerName;
	}

	public void setBuyerName(String buyerName) {
		BuyerName = buyerName;
	}

	public String getBuyerContact() {
		return BuyerContact;
	}

	public void setBuyerContact(String buyerContact) {
		BuyerContact = buyerContact;
	}

	public String getDealTime() {
		return DealTime;
	}

	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}

	public String getDealPrice() {
		return DealPrice;
	}

	public void setDealPrice(String dealPrice) {
		DealPrice = dealPrice;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public int getOrderState() {
		return OrderState;
	}

	/**
	 * The state is stored as given, with no check against any fixed set of values.
	 */
	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	public String getLinkContact() {
		return LinkContact;
	}

	public void setLinkContact(String linkContact) {
		LinkContact = linkContact;
	}

	public String getBuycarPrice() {
		return BuycarPrice;
	}

	public void setBuycarPrice(String buycarPrice) {
		BuycarPrice = buycarPrice;
	}

	public String getDealerPayment() {
		return DealerPayment;
	}
	public void setDealerPayment(String dealerPayment) {
		DealerPayment = dealerPayment;
	}
	
	/**
	 * 获取订单确认提示信息
	 */
	public String getConfirmInfo(){
		// Fills three %s slots in order: consultant name, BuycarPrice (not DealPrice), then car
		// name. The price is wrapped in a font color tag and the name in strong tags, so a view
		// that does not render HTML shows the tags literally. A null field prints as the word
		// null. For example, BuycarPrice 12.5 appears as 12.5 right before the unit 万.
		return String.format("车顾问%s成功帮您以<font color=#f29437>%s</font>万的价格卖出一辆 "
			+"<strong>“%s”</strong> 的车源，请您确认此车好卖订单",getConsultantName(),getBuycarPrice(),getCarName());
	}
}
