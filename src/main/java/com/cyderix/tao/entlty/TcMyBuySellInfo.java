/*
 * Holds one of the user's own want-to-buy car posts: the poster's contact data, the wanted car,
 * its price, a region list, image cache data and a state int. writeToParcel writes 21 strings, the
 * typed location list and state in one fixed order. The Parcel constructor reads them back in that
 * order, using TcMyLocation.CREATOR for the list, and CREATOR calls that constructor.
 * getSpeicaArea picks one city name from LocationList by index.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;

import cn.welretec.zcore.entlty.ZUnit;

import java.util.ArrayList;

public class TcMyBuySellInfo extends ZUnit {
	public String BID;// 求购车源ID
	
	public String BuyCarDate;// 求购车源创建日期
	
	public String CarId;
	
	public String CarName;// 求购车图片标题
	
	public String CityId;// 求购区域
	
	public String DrivingMileage;// 求购行驶里程
	
	/**
	 * TcRealMyBuySellInfo.getUserIds joins these values for a page of posts.
	 */
	public String IMID;// 发布人IMID
	
	public String LinkContact;// 发布人联系方式
	
	public String LinkMan;// 发布人名字
	
	public String LinkManId;// 发布人ID
	
	/**
	 * Regions of the post, each shaped like the JSON sample below; the list is written as a typed
	 * list so it can be rebuilt with TcMyLocation.CREATOR.
	 */
	public ArrayList<TcMyLocation> LocationList;
	
	/**
	 {"CityId":"1794",
	 * "CityName":"西安市",
	 * "ProvinceId":"280",
	 * "ProvinceName":"陕西"}
	 */
	
	public String MastarBrandId;// 品牌ID
	
	public String MemberId;// 会员ID
	
	public String PicList;// 车图
	
	public String Price;// 参考价格
	
	public String ProvinceId;
	
	public String Remark;
	
	public String SID;// 车型ID
	
	public String SeriesId;// 车系ID
	
	public String UpdateTime;// 发布时间
	
	public String imgsPath;// 车图缓存路径
	
	public String imgsMd5;// 车图地址的md5
	
	public int state;
	
	/**
	 * Returns the CityName at position, or null when the list is null or empty, or when position
	 * is at or past its size. With two locations, position 1 gives the second city's name and
	 * position 2 gives null.
	 */
	public String getSpeicaArea(int position) {
		if (LocationList == null || LocationList.isEmpty() || position >= LocationList.size()) {
			return null;
		}
		TcMyLocation one = LocationList.get(position);
		
		return one.CityName;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(BID);
		dest.writeString(BuyCarDate);
		dest.writeString(CarId);
		dest.writeString(CarName);
		dest.writeString(CityId);
		dest.writeString(DrivingMileage);
		dest.writeString(IMID);
		dest.writeString(LinkContact);
		dest.writeString(LinkMan);
		dest.writeString(LinkManId);
		// The list sits between LinkManId and MastarBrandId, and the constructor must read it at
		// that same slot.
		dest.writeTypedList(LocationList);
		dest.writeString(MastarBrandId);
		dest.writeString(MemberId);
		dest.writeString(PicList);
		dest.writeString(Price);
		dest.writeString(ProvinceId);
		dest.writeString(Remark);
		dest.writeString(SID);
		dest.writeString(SeriesId);
		dest.writeString(UpdateTime);
		dest.writeString(imgsPath);
		dest.writeString(imgsMd5);
		dest.writeInt(state);
	}
	
    public static final Parcelable.Creator<TcMyBuySellInfo> CREATOR = new Parcelable.Creator<TcMyBuySellInfo>() {
        @Override
        public TcMyBuySellInfo createFromParcel(Parcel source) {
            return new TcMyBuySellInfo(source);
        }

        @Override
        public TcMyBuySellInfo[] newArray(int size) {
            return new TcMyBuySellInfo[size];
        }

    };
    
    public TcMyBuySellInfo() {
	}

	public TcMyBuySellInfo(Parcel in) {
		BID = in.readString();
		BuyCarDate = in.readString();
		CarId = in.readString();
		CarName = in.readString();
		CityId = in.readString();
		DrivingMileage = in.readString();
		IMID = in.readString();
		LinkContact = in.readString();
		LinkMan = in.readString();
		LinkManId = in.readString();
		// A fresh list is needed because readTypedList fills the list it is given, so LocationList
		// is never null after this constructor.
		LocationList = new ArrayList<TcMyLocation>();
		in.readTypedList(LocationList, TcMyLocation.CREATOR);
		MastarBrandId = in.readString();
		MemberId = in.readString();
		PicList = in.readString();
		Price = in.readString();
		ProvinceId = in.readString();
		Remark = in.readString();
		SID = in.readString();
		SeriesId = in.readString();
		UpdateTime = in.readString();
		imgsPath = in.readString();
		imgsMd5 = in.readString();
		// state is read last, matching the final writeInt in writeToParcel.
		state = in.readInt();
	}

}
