/*
 * Car listing detail that carries many fields sent to the server and moves between components as a
 * Parcel. Configs and images are parceled as a count followed by a typed list. Pictures also exist
 * as a '|'-joined path string, PictureInfoList: updatePicList builds it and getPicList rebuilds
 * image objects from it, reusing PicList entries whose big path matches. updateBasicSet turns the
 * config list into a status-digit string and a comma-joined list of standard option names.
 * PictureInfoList, piclistStrs, selectConfigs, CarTypeConfig, OperationType and Android are not
 * parceled.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.welretec.zcore.entlty.ZUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆的详细信息
 */
public class TcCarDetail extends ZUnit implements Parcelable {
    /**
     * 汽车的ID
     */
    public int CarId = 0;
    /**
     * 车辆的描述信息
     */
    public String CarIntroduction;
    /**
     * 车辆的用途 1、营运 2、非营运
     */
    public int CarPurpose;
    /**
     * 车系ID
     */
    public String CarSerialId;
    /**
     * 服务器端生成的车辆标题
     */
    public String CarTitle;
    /**
     * 车辆名称
     */
    public String CarName;
    /**
     * 汽车的排气量(提交给服务器)
     */
    public String Exhaust;
    /**
     * 汽车的变速箱类型(提交给服务器)
     */
    public String GearBoxType;
    /**
     * 预览次数
     */
    public int PageViewCount;
    /**
     * 车辆的最低价格
     */
    public String LowestPrice;
    /**
     * 67 所填的车辆信息描述为空 68 检测车型描述中是否包含联系电话，如果存在则不允许提交 69 错误的详情配置 70 卖家昵称为空 71
     * 昵称不合法 72 图片存在重复 73 帐户尚且没有审核成功，无法发布车辆 74 车型单元格值为空 75
     * 车辆信息有改动，但是没有提交到服务器
     */
    public String CarMsg;
    /**
     * 所选择的车身颜色
     */
    public String Color;
    /**
     * 行驶里程（提交给服务器）
     */
    public String DrivingMileage;
    /**
     * 年检到期时间（提交给服务器）
     */
    public String ExamineExpireDate;
    /**
     * 内饰颜色（提交给服务器）
     */
    public String InnerColor;
    /**
     * 交强险到期时间（提交给服务器）
     */
    public String InsuranceExpireDate;
    /**
     * 有无全套证件（提交给服务器）
     */
    public int IsFullCards = 1;
    /**
     * 代理商关系（提交给服务器）
     */
    public String IsTranferAgent;
    /**
     * 担保车（提交给服务器）
     */
    public int IsEnsure;
    /**
     * 车行认证（提交给服务器）
     */
    public int IsVendorCertification;
    /**
     * 含过户费 主要用于香港
     */
    public int IsIncTransFee;
    /**
     * 是否上牌（提交给服务器）
     */
    public int Islicensed = 1;
    /**
     * Neither this field nor Android is parceled, so an unparceled copy holds the initializer
     * values -1 and 23.
     */
    public int OperationType = -1;
    public int Android = 23;
    /**
     * 上牌城市ID（提交给服务器）
     */
    public String LicenseCityId;
    /**
     * 上牌城市名称（提交给服务器）
     */
    public String LicenseCityName;
    /**
     * 上牌省份ID（提交给服务器）
     */
    public String LicenseProviceId;
    /**
     * 上牌时间
     */
    public String LicensedTime;
    /**
     * 联系人ID（提交给服务器）
     */
    public String LinkManId;
    /**
     * 联系人名称（提交给服务器）
     */
    public String LinkManName;
    /**
     * 联系人ID（提交给服务器）
     */
    public String LinkManId2;
    /**
     * 联系人名称（提交给服务器）
     */
    public String LinkManName2;
    /**
     * 保养记录（提交给服务器）
     */
    public int MaintainRecord;
    /**
     * 主品牌ID
     */
    public String MasterBrandId;
    public String MobilePhone;
    /**
     * 车辆的所有图片介绍（描述）
     */
    public String PictureUrlList;
    /**
     * 发布日期
     */
    public String PublicTime;
    /**
     * 销售价格
     */
    public String SalePrice;
    /**
     * 车辆所配置的配置信息
     */
    public List<TcCarConfig> BasicSet;
    /**
     * 车辆所有的来源图片
     */
    public List<TcCarSourceImg> PicList;
    /**
     * web端查看url
     */
    public String UcarUrl;
    /**
     * 车辆是否在爱卡同步，1表示同步，0表示未同步
     */
    public int UcarStatus;

    public int UcarID;
    /**
     * Rebuilds details from a Parcel through the parcel constructor.
     */
    public static final Parcelable.Creator<TcCarDetail> CREATOR = new Parcelable.Creator<TcCarDetail>() {
        public TcCarDetail createFromParcel(Parcel in) {
            return new TcCarDetail(in);
        }

        public TcCarDetail[] newArray(int size) {
            return new TcCarDetail[size];
        }
    };

    /**
     * Leaves the declared defaults in place: CarId 0, IsFullCards 1, Islicensed 1.
     */
    public TcCarDetail() {
    }

    /**
     * Reads must mirror writeToParcel field for field. Any field added to one method must be added
     * at the same position in the other.
     */
    public TcCarDetail(Parcel source) {
        CarId = source.readInt();
        CarIntroduction = source.readString();
        CarPurpose = source.readInt();
        CarSerialId = source.readString();
        CarTitle = source.readString();
        CarName = source.readString();
        Exhaust = source.readString();
        GearBoxType = source.readString();
        PageViewCount = source.readInt();
        LowestPrice = source.readString();
        CarMsg = source.readString();
        Color = source.readString();
        DrivingMileage = source.readString();
        ExamineExpireDate = source.readString();
        InnerColor = source.readString();
        InsuranceExpireDate = source.readString();
        IsFullCards = source.readInt();
        IsTranferAgent = source.readString();
        IsEnsure = source.readInt();
        IsVendorCertification = source.readInt();
        IsIncTransFee = source.readInt();
        Islicensed = source.readInt();
        LicenseCityId = source.readString();
        LicenseCityName = source.readString();
        LicenseProviceId = source.readString();
        LicensedTime = source.readString();
        LinkManId = source.readString();
        LinkManName = source.readString();
        LinkManId2 = source.readString();
        LinkManName2 = source.readString();
        MaintainRecord = source.readInt();
        MasterBrandId = source.readString();
        MobilePhone = source.readString();
        PictureUrlList = source.readString();
        PublicTime = source.readString();
        SalePrice = source.readString();
        // A count of 0 leaves the list null. writeToParcel writes 0 for both a null and an empty
        // list, so both come back as null.
        int i = source.readInt();
        if (i > 0) {
            BasicSet = new ArrayList<TcCarConfig>(i);

            // readTypedList fills the list that was presized to the count.
            source.readTypedList(BasicSet,TcCarConfig.CREATOR);

        }
        i = source.readInt();
        if (i > 0) {
            PicList = new ArrayList<TcCarSourceImg>(i);
            source.readTypedList(PicList,TcCarSourceImg.CREATOR);

        }
        UcarUrl = source.readString();
        UcarStatus = source.readInt();
        UcarID = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Linear search of PicList by big-picture path; returns null when there is no match or PicList
     * is null or empty.
     */
    private TcCarSourceImg getSourceImg(String path) {
        if (PicList == null || PicList.isEmpty()) {
            return null;
        }
        for (TcCarSourceImg img : PicList) {
            if (path.equals(img.PicturePathBig)) {
                return img;
            }
        }
        return null;
    }

    public String getCarPicUrl(){
    	String url = null;
    	if(null != PicList && !PicList.isEmpty()){ //拿第一张所谓的默认图片
    		url = PicList.get(0).PicturePathBig;
    		if(TextUtils.isEmpty(url) || !url.startsWith("http://")){
    			url = null;
    		}
    	}
    	return url;
    }

    /**
     * 返回图片信息
     *
     * @return
     */
    public List<TcCarSourceImg> getPicList() {
        // Parses PictureInfoList, not the PicList field. The '|' is escaped because split takes a
        // regex. "NULL" placeholders are skipped, e.g. "a|NULL|b" gives two images. An image is
        // taken from PicList when its path matches, otherwise a new one is made with just that
        // path. Returns null when the string is empty.
        if (!TextUtils.isEmpty(PictureInfoList)) {
            String[] picInfoStr = PictureInfoList.split("\\|");
            ArrayList<TcCarSourceImg> result = new ArrayList<TcCarSourceImg>();
            for (int i = 0; i < picInfoStr.length; i++) {
                String temp = picInfoStr[i];
                if (!temp.equals("NULL")) {
                    TcCarSourceImg img = getSourceImg(temp);
                    if (img == null) {
                        img = new TcCarSourceImg();
                        img.PicturePathBig = temp;
                    }
                    result.add(img);
                }
            }
            Log.e("LocalCarDetail", result.toString());
            return result;
        }
        return null;
    }

    /**
     * 解析
     */
    public String PictureInfoList;
    /**
     * piclistStrs is set by updatePicList; selectConfigs and CarTypeConfig are set by
     * updateBasicSet.
     */
    public String piclistStrs;
    public String selectConfigs;
    public String CarTypeConfig;

    /**
     * A null or empty list leaves all fields unchanged. CarTypeConfig joins every status with no
     * separator. selectConfigs joins the names with status 1 by commas, e.g. (A,1),(B,2),(C,1)
     * gives "121" and "A,C".
     */
    public void updateBasicSet(List<TcCarConfig> lists) {
        if (lists == null || lists.isEmpty()) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        StringBuffer sbs = new StringBuffer();
        for (TcCarConfig temp : lists) {
            sbs.append(temp.CCStatus);
            if (temp.CCStatus == 1) {
                sb.append(temp.CCName);
                sb.append(",");
            }
        }
        CarTypeConfig = sbs.toString();
        String s = sb.toString();
        if (!TextUtils.isEmpty(s)) {
            // Removes the trailing comma.
            selectConfigs = s.substring(0, s.length() - 1);
        } else {
            selectConfigs = "";
        }
    }

    /**
     * A null or empty list leaves the fields unchanged. Each image adds its big path, or "NULL"
     * when the path is empty, followed by '|', e.g. "x", "", "y" gives "x|NULL|y". picInfo() of
     * each image whose OperateDec is not 2 is appended to piclistStrs. If any of them returns
     * empty, the buffer is cleared and nothing more is added, so piclistStrs ends up "".
     */
    public void updatePicList(List<TcCarSourceImg> lists) {
        if (lists == null || lists.isEmpty()) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        StringBuffer sbs = new StringBuffer();
        boolean isClear = true;
        for (TcCarSourceImg temp : lists) {
            if (TextUtils.isEmpty(temp.PicturePathBig)) {
                sb.append("NULL");
            } else {
                sb.append(temp.PicturePathBig);
            }
            sb.append("|");
            if (isClear && temp.OperateDec != 2) {
                String str = temp.picInfo();
                if (!TextUtils.isEmpty(str)) {
                    sbs.append(str);
                } else {
                    sbs.setLength(0);
                    isClear = false;
                }
            }
        }
        String s = sb.toString();
        if (!TextUtils.isEmpty(s)) {
            PictureInfoList = s.substring(0, s.length() - 1);
        } else {
            PictureInfoList = "";
        }
        s = sbs.toString();
        if (!TextUtils.isEmpty(s)) {
            // Drops the last character of the joined picInfo text.
            piclistStrs = s.substring(0, s.length() - 1);
        } else {
            piclistStrs = "";
        }

    }

    /**
     * Order must match the parcel constructor exactly, ending with the two count-prefixed lists
     * and the three Ucar fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(CarId);
        dest.writeString(CarIntroduction);
        dest.writeInt(CarPurpose);
        dest.writeString(CarSerialId);
        dest.writeString(CarTitle);
        dest.writeString(CarName);
        dest.writeString(Exhaust);
        dest.writeString(GearBoxType);
        dest.writeInt(PageViewCount);
        dest.writeString(LowestPrice);
        dest.writeString(CarMsg);
        dest.writeString(Color);
        dest.writeString(DrivingMileage);
        dest.writeString(ExamineExpireDate);
        dest.writeString(InnerColor);
        dest.writeString(InsuranceExpireDate);
        dest.writeInt(IsFullCards);
        dest.writeString(IsTranferAgent);
        dest.writeInt(IsEnsure);
        dest.writeInt(IsVendorCertification);
        dest.writeInt(IsIncTransFee);
        dest.writeInt(Islicensed);
        dest.writeString(LicenseCityId);
        dest.writeString(LicenseCityName);
        dest.writeString(LicenseProviceId);
        dest.writeString(LicensedTime);
        dest.writeString(LinkManId);
        dest.writeString(LinkManName);
        dest.writeString(LinkManId2);
        dest.writeString(LinkManName2);
        dest.writeInt(MaintainRecord);
        dest.writeString(MasterBrandId);
        dest.writeString(MobilePhone);
        dest.writeString(PictureUrlList);
        dest.writeString(PublicTime);
        dest.writeString(SalePrice);

        // A null list and an empty list are both written as 0, with no list data after the count.
        int count = 0;
        if (BasicSet != null && !BasicSet.isEmpty()) {
            count = BasicSet.size();
        }
        dest.writeInt(count);
        if (count > 0) {
            dest.writeTypedList(BasicSet);
        }
        count = 0;
        if (PicList != null && !PicList.isEmpty()) {
            count = PicList.size();
        }
        dest.writeInt(count);
        if (count > 0) {
            dest.writeTypedList(PicList);
        }
        dest.writeString(UcarUrl);
        dest.writeInt(UcarStatus);
        dest.writeInt(UcarID);
    }

}
