/*
 * Carries one car purchase order for payment: the car, consultant and buyer contacts, deal time
 * and price, order number, a state code and a QR code link. writeToParcel and the Parcel
 * constructor use the same order, which differs from the field declarations: CarPic comes before
 * UCarId, and OrderState sits between OrderNo and LinkContact. CREATOR rebuilds instances through
 * that constructor, and isOrderState tells whether the order awaits payment.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

/**
 * 
 * @Description 用于订单购买支付
 */
public class TcOrderCar extends ZUnit {
	
	public int OrderState;// 订单状态 1:无效订单、2:待支付、3:已支付、4:已关闭、5:已取消、6:已退款
	
	public int UCarId;// 车源ID
	
	public String CarPic;// 车图
	
	public String CarName;// 车名
	
	public String ConsultantName;// 销售顾问
	
	public String ConsultantContact;// 销售顾问联系方式
	
	public String BuyerName;// 买家名称
	
	public String BuyerContact;// 买家联系方式
	
	public String DealTime;// 交易时间
	
	public String DealPrice;// 成交价
	
	public String OrderNo;// 订单号
	
	public String LinkContact;// 联系方式
	
	public String StoreUrl;// 二维码
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(CarPic);
		dest.writeInt(UCarId);
		dest.writeString(CarName);
		dest.writeString(ConsultantName);
		dest.writeString(ConsultantContact);
		dest.writeString(BuyerName);
		dest.writeString(BuyerContact);
		dest.writeString(DealTime);
		dest.writeString(DealPrice);
		dest.writeString(OrderNo);
		dest.writeInt(OrderState);
		dest.writeString(LinkContact);
		dest.writeString(StoreUrl);
	}
	
    public static final Parcelable.Creator<TcOrderCar> CREATOR = new Parcelable.Creator<TcOrderCar>() {
        @Override
        public TcOrderCar createFromParcel(Parcel source) {
            return new TcOrderCar(source);
        }

        @Override
        public TcOrderCar[] newArray(int size) {
            return new TcOrderCar[size];
        }

    };
    
    public TcOrderCar() {
	}

	/**
	 * Any field added to writeToParcel must be read here at the same position, with the matching
	 * read method.
	 */
	public TcOrderCar(Parcel in) {
		CarPic = in.readString();
		UCarId = in.readInt();
		CarName = in.readString();
		ConsultantName = in.readString();
		ConsultantContact = in.readString();
		BuyerName = in.readString();
		BuyerContact = in.readString();
		DealTime = in.readString();
		DealPrice = in.readString();
		OrderNo = in.readString();
		OrderState = in.readInt();
		LinkContact = in.readString();
		StoreUrl = in.readString();
	}
	
	/**
	 * True only for state 2, awaiting payment; every other code, such as 3 (paid) or 5
	 * (cancelled), gives false.
	 */
	public boolean isOrderState() {
		return OrderState == 2;// 待支付
	}

}
