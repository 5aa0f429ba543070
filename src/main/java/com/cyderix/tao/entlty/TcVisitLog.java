/*
 * Holds one visit record about a listed car and the user who made it, as public fields filled from
 * JSON or from a Parcel. getRichMessageContent joins price, licensing year and mileage into a
 * two-line text. compareData refreshes the portrait from a newer record for the same user. The
 * Parcel constructor and writeToParcel carry all twelve fields in one fixed order.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.welretec.zcore.entlty.ZUnit;

import java.text.DecimalFormat;

public class TcVisitLog extends ZUnit {

    public String UcarVisitId;
    public int UcarId;
    public String UcarPic;
    public String UcarName;
    public String UcarPrice;
    public String DrivingMileage;
    public String LicensedTime;
    public String CreateTime;
    public String UserId;
    public String Name;
    public String PortraitUri;
    public int Status;

    /**
     * Only PortraitUri is taken from the other record, and only when its UserId equals this one's;
     * a null argument leaves this record unchanged.
     */
    public void compareData(TcVisitLog newTcVisitLog){
        if(newTcVisitLog != null && newTcVisitLog.UserId.equals(UserId)){
            this.PortraitUri = newTcVisitLog.PortraitUri;
        }
    }

    /**
     * 拼接价格、上牌年份和行驶里程
     *
     * @return
     */
    public String getRichMessageContent() {
        String price = UcarPrice;
        if (!TextUtils.isEmpty(price)) {
            // Price is reformatted with two decimals, so "12.5" becomes "12.50", then gets the 万元
            // suffix unless it already contains 万.
            DecimalFormat df = new DecimalFormat("###.00");
            price = df.format(Double.parseDouble(price));
        }
        if (!price.contains("万")) {
            price = price + "万元";
        }

        String time = LicensedTime;
        // Only the first four characters of LicensedTime are kept, so "2016-05-01" becomes "2016"
        // and then "2016年"; a shorter value is used whole.
        if (!TextUtils.isEmpty(time) && time.length() >= 4) {
            time = LicensedTime.substring(0, 4);
        }
        if (!time.contains("年")) {
            time = time + "年";
        }

        String mileage = DrivingMileage;
        if (!TextUtils.isEmpty(mileage)) {
            DecimalFormat df = new DecimalFormat("###.00");
            mileage = df.format(Double.parseDouble(mileage));
        }
        // With the examples above and a mileage of "3", the result is "12.50万元\n2016年/3.00万公里".
        String content = price + "\n" + time + "/" + mileage + "万公里";
        return content;
    }

    public static final Parcelable.Creator<TcVisitLog> CREATOR = new Parcelable.Creator<TcVisitLog>() {

        @Override
        public TcVisitLog createFromParcel(Parcel source) {
            return new TcVisitLog(source);
        }

        @Override
        public TcVisitLog[] newArray(int size) {
            return new TcVisitLog[size];
        }

    };

    public TcVisitLog() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with CreateTime last; any field
     * added must take the same position in both.
     */
    public TcVisitLog(Parcel in) {
        this.UcarVisitId = in.readString();
        this.UcarId = in.readInt();
        this.UcarPic = in.readString();
        this.UcarName = in.readString();
        this.UcarPrice = in.readString();
        this.DrivingMileage = in.readString();
        this.LicensedTime = in.readString();
        this.UserId = in.readString();
        this.Name = in.readString();
        this.PortraitUri = in.readString();
        this.Status = in.readInt();
        this.CreateTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UcarVisitId);
        dest.writeInt(this.UcarId);
        dest.writeString(this.UcarPic);
        dest.writeString(this.UcarName);
        dest.writeString(this.UcarPrice);
        dest.writeString(this.DrivingMileage);
        dest.writeString(this.LicensedTime);
        dest.writeString(this.UserId);
        dest.writeString(this.Name);
        dest.writeString(this.PortraitUri);
        dest.writeInt(this.Status);
        dest.writeString(this.CreateTime);
    }
}
