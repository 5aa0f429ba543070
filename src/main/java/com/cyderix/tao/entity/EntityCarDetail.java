/*
 * Holds one used-car listing that Gson fills from JSON and that Android passes between components
 * as a Parcelable, on top of EntityCarReferencePrice. Most values, flags included, are kept as
 * strings, and boolean helpers map them to and from codes such as "1"/"0". The parcel constructor
 * and writeToParcel must handle the same fields in the same order. Lists of EntityNetPic feed
 * checking and description helpers that look only at each picture's isNetPic and upload state.
 * Some getters create an empty list or picture on first use, so calling them changes the object.
 */
package com.cyderix.tao.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EntityCarDetail extends EntityCarReferencePrice implements Parcelable {

    private String createtime;

    /**
     * With both value and alternate set, Gson reads this key in either the capitalised or the
     * all-lowercase form and writes the capitalised one. Each annotated field below follows the
     * same pattern, while fields without the annotation match only their exact field name.
     */
    @SerializedName(value = "CarTitle", alternate = "cartitle")
    private String CarTitle;

    private String CarName;

    private String Exhaust;

    /**
     * Reached through getGearBoxType and setGearBoxType, but Gson still matches the key under this
     * field's own name.
     */
    private String GearBoxTypeCode;

    private String MasterBrandId;

    private String CarSerialId;

    private String CarId;

    @SerializedName(value = "DrivingMileage", alternate = "drivingmileage")
    private String DrivingMileage;

    /**
     * setIslicensed(boolean) stores "1" or "0", and getIsLicensed reports true only for exactly
     * "1".
     */
    @SerializedName(value = "Islicensed", alternate = "islicensed")
    private String Islicensed;

    @SerializedName(value = "LicensedTime", alternate = "licensedtime")
    private String LicensedTime;

    /**
     * The empty-string default survives a Gson parse that lacks this key, because the public
     * no-arg constructor runs the field initialisers. The parcel constructor replaces it with
     * whatever string was written, null included.
     */
    private String LicenseCityId = "";

    @SerializedName(value = "LicenseCityName", alternate = "licensecityname")
    private String LicenseCityName;

    private String LicenseProviceId = "";

    private String LicenseProviceName;

    @SerializedName(value = "ExamineExpireDate", alternate = "examineexpiredate")
    private String ExamineExpireDate;

    @SerializedName(value = "InsuranceExpireDate", alternate = "insuranceexpiredate")
    private String InsuranceExpireDate;

    private String IsFullCards;

    @SerializedName(value = "Color", alternate = "color")
    private String Color = "";

    private String InnerColor;

    /**
     * setMaintainRecord(boolean) stores "2" for true and "1" for false, so the default "" reads as
     * false in getIsMaintainRecord.
     */
    @SerializedName(value = "MaintainRecord", alternate = "maintainrecord")
    private String MaintainRecord = "";

    /**
     * setCarPurpose(boolean) stores "0" or "2", and getIsCarPurpose is true only for "0". The
     * default "" therefore reads as false.
     */
    @SerializedName(value = "CarPurpose", alternate = "carpurpose")
    private String CarPurpose = "";

    private String IsVendorCertification;

    /**
     * getTranferagent is true only when this holds exactly "1".
     */
    @SerializedName(value = "IsTranferAgent", alternate = "istranferagent")
    private String IsTranferAgent;

    @SerializedName(value = "SalePrice", alternate = "saleprice")
    private String SalePrice;

    @SerializedName(value = "IsB2B", alternate = "isb2b")
    private String IsB2B;
    @SerializedName(value = "B2BPrice", alternate = "b2bprice")
    private String B2BPrice;

    private String LowestPrice;

    @SerializedName(value = "LinkMan", alternate = "linkman")
    private String LinkMan;

    private String MobilePhone;

    /**
     * Defaults to "" so that checkLinkId cannot match before an id is set, since String.valueOf of
     * an int never yields an empty string.
     */
    private String LinkManId = "";

    private String LinkManId2 = "";

    /**
     * The raw value may be null, empty or the text "null". getLinkManName turns each of these into
     * "".
     */
    private String LinkManName;

    private String LinkManName2;

    private String WebChatCode;

    private String PublicTime;

    @SerializedName(value = "CarIntroduction", alternate = "carintroduction")
    private String CarIntroduction;

    @SerializedName(value = "CarMsg", alternate = "carmsg")
    private String CarMsg;
    private String carmsgdate;

    private String DealerBusiness;

    private String UcarUrl;

    private String PageViewCount;

    private String IsIncTransFee;

    /**
     * 联保
     */

    @SerializedName(value = "IsEnsure", alternate = "isensure")
    private String IsEnsure;

    /**
     * 延保
     */

    @SerializedName(value = "IsExWarranty", alternate = "isexwarranty")
    private String IsExWarranty;

    /**
     * 转让
     */

    @SerializedName(value = "IsFreeTransfer", alternate = "isfreetransfer")
    private String IsFreeTransfer;

    /**
     * 质保
     */

    @SerializedName(value = "IsWarranty", alternate = "iswarranty")
    private String IsWarranty;

    private String ManuSvrDate;

    @SerializedName(value = "Vin", alternate = "vin")
    private String Vin;

    /**
     * May be null after parsing or unparcelling. getPicList replaces null with a stored empty
     * list, while validPic and getPicListDesc treat null as empty.
     */
    @SerializedName(value = "PicList", alternate = "piclist")
    private ArrayList<EntityNetPic> PicList;

    /**
     * 行驶证图片
     */

    @SerializedName(value = "DriveLicensePic", alternate = "drivelicensepic")
    private EntityNetPic DriveLicensePic;

    /**
     * 验车报告图片
     */

    @SerializedName(value = "ChkImageInfo", alternate = "chkimageinfo")
    private List<EntityNetPic> ChkImageInfo;

    /**
     * 暂无车证的原因
     */

    @SerializedName(value = "NoCardReason", alternate = "nocardreason")
    private String NoCardReason;

    /**
     * 车辆检测报告
     */

    @SerializedName(value = "CheckReportJson", alternate = "checkreportjson")
    private String CheckReportJson;

    private String CarTypeConfig;

    /**
     * This field and those below it are filled only by Gson or their setters. writeToParcel does
     * not include them, so after a parcel round trip they are null.
     */
    private String isauthenticated;

    private String ucarserialnumber;

    /**
     * Numeric text that getUCarType parses to an int.
     */
    private String ucarstatus;

    private String problemtype;

    private String wburl;

    private String msiteurl;

    private String weixinurl;

    private String jdurl;


    /**
     * Gson uses this constructor, which keeps the field initialisers such as the "" defaults in
     * effect.
     */
    public EntityCarDetail() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on one side only shifts every later read, so mismatched values or a failed read
     * follow.
     */
    protected EntityCarDetail(Parcel in) {
        CarTitle = in.readString();
        CarName = in.readString();
        Exhaust = in.readString();
        GearBoxTypeCode = in.readString();
        MasterBrandId = in.readString();
        CarSerialId = in.readString();
        CarId = in.readString();
        DrivingMileage = in.readString();
        Islicensed = in.readString();
        LicensedTime = in.readString();
        LicenseCityId = in.readString();
        LicenseCityName = in.readString();
        LicenseProviceId = in.readString();
        LicenseProviceName = in.readString();
        ExamineExpireDate = in.readString();
        InsuranceExpireDate = in.readString();
        IsFullCards = in.readString();
        Color = in.readString();
        InnerColor = in.readString();
        MaintainRecord = in.readString();
        CarPurpose = in.readString();
        IsVendorCertification = in.readString();
        IsTranferAgent = in.readString();
        SalePrice = in.readString();
        IsB2B = in.readString();
        B2BPrice = in.readString();
        LowestPrice = in.readString();
        LinkMan = in.readString();
        MobilePhone = in.readString();
        LinkManId = in.readString();
        LinkManId2 = in.readString();
        LinkManName = in.readString();
        LinkManName2 = in.readString();
        WebChatCode = in.readString();
        PublicTime = in.readString();
        CarIntroduction = in.readString();
        CarMsg = in.readString();
        DealerBusiness = in.readString();
        UcarUrl = in.readString();
        PageViewCount = in.readString();
        IsIncTransFee = in.readString();
        IsEnsure = in.readString();
        IsExWarranty = in.readString();
        IsFreeTransfer = in.readString();
        IsWarranty = in.readString();
        ManuSvrDate = in.readString();
        Vin = in.readString();
        // Returns null when a null list was written, otherwise a new ArrayList whose pictures are
        // built by EntityNetPic.CREATOR.
        PicList = in.createTypedArrayList(EntityNetPic.CREATOR);
        // Uses EntityNetPic's class loader to rebuild the nested picture, and returns null if null
        // was written.
        DriveLicensePic = in.readParcelable(EntityNetPic.class.getClassLoader());
        // Comes back as an ArrayList whatever List type was parcelled.
        ChkImageInfo = in.createTypedArrayList(EntityNetPic.CREATOR);
        NoCardReason = in.readString();
        CheckReportJson = in.readString();
        CarTypeConfig = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<EntityCarDetail> CREATOR = new Creator<EntityCarDetail>() {
        @Override
        public EntityCarDetail createFromParcel(Parcel in) {
            return new EntityCarDetail(in);
        }

        @Override
        public EntityCarDetail[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new EntityCarDetail[size];
        }
    };

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCarTitle() {
        return CarTitle;
    }

    public void setCarTitle(String CarTitle) {
        this.CarTitle = CarTitle;
    }

    public String getCarName() {
        return CarName;
    }

    public void setCarName(String CarName) {
        this.CarName = CarName;
    }

    public String getExhaust() {
        return Exhaust;
    }

    public void setExhaust(String Exhaust) {
        this.Exhaust = Exhaust;
    }

    /**
     * Returns GearBoxTypeCode; the accessor pair uses a shorter name than the field.
     */
    public String getGearBoxType() {
        return GearBoxTypeCode;
    }

    public void setGearBoxType(String GearBoxType) {
        this.GearBoxTypeCode = GearBoxType;
    }

    public String getMasterBrandId() {
        return MasterBrandId;
    }

    public void setMasterBrandId(String MasterBrandId) {
        this.MasterBrandId = MasterBrandId;
    }

    public String getCarSerialId() {
        return CarSerialId;
    }

    public void setCarSerialId(String CarSerialId) {
        this.CarSerialId = CarSerialId;
    }

    public String getCarId() {
        return CarId;
    }

    public void setCarId(String CarId) {
        this.CarId = CarId;
    }

    public String getDrivingMileage() {
        return DrivingMileage;
    }

    public void setDrivingMileage(String DrivingMileage) {
        this.DrivingMileage = DrivingMileage;
    }

    public String getIslicensed() {
        return Islicensed;
    }

    public void setIslicensed(String Islicensed) {
        this.Islicensed = Islicensed;
    }

    public String getLicensedTime() {
        return LicensedTime;
    }

    public void setLicensedTime(String LicensedTime) {
        this.LicensedTime = LicensedTime;
    }

    /**
     * 车辆上牌城市
     *
     * @return cityId
     */
    public String getLicenseCityId() {
        return LicenseCityId;
    }

    /**
     * 车辆上牌城市
     *
     * @param LicenseCityId cityId
     */
    public void setLicenseCityId(String LicenseCityId) {
        this.LicenseCityId = LicenseCityId;
    }

    public String getLicenseCityName() {
        return LicenseCityName;
    }

    public void setLicenseCityName(String LicenseCityName) {
        this.LicenseCityName = LicenseCityName;
    }

    public String getLicenseProviceId() {
        return LicenseProviceId;
    }

    public void setLicenseProviceId(String LicenseProviceId) {
        this.LicenseProviceId = LicenseProviceId;
    }

    public String getLicenseProviceName() {
        return LicenseProviceName;
    }

    public void setLicenseProviceName(String LicenseProviceName) {
        this.LicenseProviceName = LicenseProviceName;
    }

    public String getExamineExpireDate() {
        return ExamineExpireDate;
    }

    public void setExamineExpireDate(String ExamineExpireDate) {
        this.ExamineExpireDate = ExamineExpireDate;
    }

    public String getInsuranceExpireDate() {
        return InsuranceExpireDate;
    }

    public void setInsuranceExpireDate(String InsuranceExpireDate) {
        this.InsuranceExpireDate = InsuranceExpireDate;
    }

    public String getIsFullCards() {
        return IsFullCards;
    }

    public void setIsFullCards(String IsFullCards) {
        this.IsFullCards = IsFullCards;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    public String getInnerColor() {
        return InnerColor;
    }

    public void setInnerColor(String InnerColor) {
        this.InnerColor = InnerColor;
    }

    public String getMaintainRecord() {
        return MaintainRecord;
    }

    public void setMaintainRecord(String MaintainRecord) {
        this.MaintainRecord = MaintainRecord;
    }

    public String getCarPurpose() {
        return CarPurpose;
    }

    public void setCarPurpose(String CarPurpose) {
        this.CarPurpose = CarPurpose;
    }

    public String getIsVendorCertification() {
        return IsVendorCertification;
    }

    public void setIsVendorCertification(String IsVendorCertification) {
        this.IsVendorCertification = IsVendorCertification;
    }

    public String getIsTranferAgent() {
        return IsTranferAgent;
    }

    public void setIsTranferAgent(String IsTranferAgent) {
        this.IsTranferAgent = IsTranferAgent;
    }

    public String getSalePrice() {
        return SalePrice;
    }

    public void setSalePrice(String SalePrice) {
        this.SalePrice = SalePrice;
    }

    public String getLowestPrice() {
        return LowestPrice;
    }

    public void setLowestPrice(String LowestPrice) {
        this.LowestPrice = LowestPrice;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String LinkMan) {
        this.LinkMan = LinkMan;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getLinkManId() {
        return LinkManId;
    }

    public void setLinkManId(String LinkManId) {
        this.LinkManId = LinkManId;
    }

    public String getLinkManId2() {
        return LinkManId2;
    }

    public void setLinkManId2(String LinkManId2) {
        this.LinkManId2 = LinkManId2;
    }

    /**
     * Returns "" for null, an empty string or the four-letter text "null", and otherwise the
     * stored name unchanged. Callers can display the result without a null check.
     */
    public String getLinkManName() {
        if (TextUtils.isEmpty(LinkManName) || "null".equals(LinkManName)) {
            return "";
        }
        return LinkManName;
    }

    public void setLinkManName(String LinkManName) {
        this.LinkManName = LinkManName;
    }

    /**
     * Applies the same normalisation as getLinkManName to the second contact name.
     */
    public String getLinkManName2() {
        if (TextUtils.isEmpty(LinkManName2) || "null".equals(LinkManName2)) {
            return "";
        }
        return LinkManName2;
    }

    public void setLinkManName2(String LinkManName2) {
        this.LinkManName2 = LinkManName2;
    }

    public String getWebChatCode() {
        return WebChatCode;
    }

    public void setWebChatCode(String WebChatCode) {
        this.WebChatCode = WebChatCode;
    }

    public String getPublicTime() {
        return PublicTime;
    }

    public void setPublicTime(String PublicTime) {
        this.PublicTime = PublicTime;
    }

    public String getCarIntroduction() {
        return CarIntroduction;
    }

    public void setCarIntroduction(String CarIntroduction) {
        this.CarIntroduction = CarIntroduction;
    }

    /**
     * When PicList is null, stores a new empty list and returns it, so later adds through the
     * returned list are kept. After this call writeToParcel writes an empty list instead of null.
     */
    public ArrayList<EntityNetPic> getPicList() {
        if (PicList == null) {
            PicList = new ArrayList<>();
        }
        return PicList;
    }

    /**
     * 验证图片列表
     *
     * @return 0-存在非网络图 -1-无图/全部为网络图
     */
    public int validPic() {
        // A null or empty list returns -1, the same code as a list made only of network pictures.
        if (PicList == null || PicList.isEmpty()) {
            return -1;
        }
        // Stops at the first picture that is not a network picture. For example, [net, local, net]
        // returns 0 at the second entry, while [net, net] ends the loop and returns -1.
        for (EntityNetPic pic : PicList) {
            if (!pic.isNetPic()) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * 获取图片列表网络图描述
     *
     * @return 图片名,MD5 以|分隔
     */
    public String getPicListDesc() {
        // Builds "name,md5|" for each network picture and skips the others. For example, net
        // pictures a.jpg/m1 and b.jpg/m2 plus one local picture give "a.jpg,m1|b.jpg,m2|" before
        // trimming.
        StringBuilder stringBuilder = new StringBuilder();
        if (PicList != null) {
            for (EntityNetPic pic : PicList) {
                if (pic.isNetPic()) {
                    stringBuilder.append(pic.getPictureName()).append(",").append(pic.getPictureMd5()).append("|");
                }
            }
        }
        // Drops the final '|'. A builder that stayed empty, because the list was null or held no
        // network pictures, gives "".
        return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
    }

    public void setPicList(ArrayList<EntityNetPic> PicList) {
        this.PicList = PicList;
    }

    public String getCarMsg() {
        return CarMsg;
    }

    public void setCarMsg(String CarMsg) {
        this.CarMsg = CarMsg;
    }

    public String getCarmsgdate() {
        return carmsgdate;
    }

    public void setCarmsgdate(String carmsgdate) {
        this.carmsgdate = carmsgdate;
    }

    public String getDealerBusiness() {
        return DealerBusiness;
    }

    public void setDealerBusiness(String DealerBusiness) {
        this.DealerBusiness = DealerBusiness;
    }

    public String getUcarUrl() {
        return UcarUrl;
    }

    public void setUcarUrl(String UcarUrl) {
        this.UcarUrl = UcarUrl;
    }

    public String getPageViewCount() {
        return PageViewCount;
    }

    public void setPageViewCount(String PageViewCount) {
        this.PageViewCount = PageViewCount;
    }

    public String getIsIncTransFee() {
        return IsIncTransFee;
    }

    public void setIsIncTransFee(String IsIncTransFee) {
        this.IsIncTransFee = IsIncTransFee;
    }

    public String getIsB2B() {
        return IsB2B;
    }

    public void setIsB2B(String IsB2B) {
        this.IsB2B = IsB2B;
    }

    public String getB2BPrice() {
        return B2BPrice;
    }

    public void setB2BPrice(String B2BPrice) {
        this.B2BPrice = B2BPrice;
    }

    public String getIsEnsure() {
        return IsEnsure;
    }

    public void setIsEnsure(String IsEnsure) {
        this.IsEnsure = IsEnsure;
    }

    public String getIsExWarranty() {
        return IsExWarranty;
    }

    public void setIsExWarranty(String IsExWarranty) {
        this.IsExWarranty = IsExWarranty;
    }

    public String getIsFreeTransfer() {
        return IsFreeTransfer;
    }

    public void setIsFreeTransfer(String IsFreeTransfer) {
        this.IsFreeTransfer = IsFreeTransfer;
    }

    public String getIsWarranty() {
        return IsWarranty;
    }

    public void setIsWarranty(String IsWarranty) {
        this.IsWarranty = IsWarranty;
    }

    public String getManuSvrDate() {
        return ManuSvrDate;
    }

    public void setManuSvrDate(String ManuSvrDate) {
        this.ManuSvrDate = ManuSvrDate;
    }

    /**
     * Creates and stores an empty EntityNetPic when none exists, so the call never throws on a
     * missing picture. The name returned in that case is whatever a fresh EntityNetPic holds.
     */
    public String getDriveLicensePicName() {
        if (DriveLicensePic == null) {
            DriveLicensePic = new EntityNetPic();
        }
        return DriveLicensePic.getPictureName();
    }

    /**
     * Creates the picture on demand, as the name getter and setDriveLicenseLocalPath also do. The
     * name and the local path therefore end up on the same object whichever is set first.
     */
    public void setDriveLicensePicName(String pictureName) {
        if (DriveLicensePic == null) {
            DriveLicensePic = new EntityNetPic();
        }
        DriveLicensePic.setPictureName(pictureName);
    }

    public void setDriveLicenseLocalPath(String localPath) {
        if (DriveLicensePic == null) {
            DriveLicensePic = new EntityNetPic();
        }
        DriveLicensePic.setLocalPath(localPath);
    }

    /**
     * Unlike getDriveLicensePicName, this returns the field as it is, which may be null.
     */
    public EntityNetPic getDriveLicensePic() {
        return DriveLicensePic;
    }

    /**
     * No lazy creation here, unlike getPicList, so callers must allow for null.
     */
    public List<EntityNetPic> getChkImageInfo() {
        return ChkImageInfo;
    }

    /**
     * Counts only network pictures, not the list size. For example, three entries with two network
     * pictures give 2, and a null list gives 0.
     */
    public int getChkImageInfoSize() {
        int sum = 0;
        List<EntityNetPic> chkImageInfo = getChkImageInfo();
        if (chkImageInfo != null) {
            for (EntityNetPic pic : chkImageInfo) {
                if (pic.isNetPic()) {
                    sum++;
                }
            }
        }
        return sum;
    }

    /**
     * A null list counts as valid.
     */
    public boolean validChkPic() {
        if (ChkImageInfo == null) {
            return true;
        }
        for (EntityNetPic pic : ChkImageInfo) {
            // Fails on the first picture whose upload state is nonzero and that is not a network
            // picture. Pictures with upload state 0 pass whatever their isNetPic value. For
            // example, (state 1, not net) returns false, while (state 0, not net) is skipped.
            if (pic.getUpload_state() != 0 && !pic.isNetPic()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取验车图片网络图描述
     *
     * @return 图片名,MD5 以|分隔
     */
    public String getChkImageInfoDesc() {
        // Uses the same "name,md5" format joined by '|' as getPicListDesc, applied to the
        // inspection pictures, and returns "" when none qualify.
        StringBuilder stringBuilder = new StringBuilder();
        if (ChkImageInfo != null) {
            for (EntityNetPic pic : ChkImageInfo) {
                if (pic.isNetPic()) {
                    stringBuilder.append(pic.getPictureName()).append(",").append(pic.getPictureMd5()).append("|");
                }
            }
        }
        return stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
    }

    public void setChkImageInfo(List<EntityNetPic> chkImageInfo) {
        this.ChkImageInfo = chkImageInfo;
    }

    public String getVin() {
        return Vin;
    }

    public void setVin(String Vin) {
        this.Vin = Vin;
    }

    /**
     * Stores "1" for true and "0" for false. getWarranty is true only for exactly "1", so null, ""
     * and "0" all read as false.
     */
    public void setWarranty(boolean isWarranty) {
        setIsWarranty(isWarranty ? "1" : "0");
    }

    public boolean getWarranty() {
        return "1".equals(IsWarranty);
    }

    /**
     * Stores "1" or "0". isEnsure is true only for "1".
     */
    public void setEnsure(boolean isEnsure) {
        setIsEnsure(isEnsure ? "1" : "0");
    }

    public boolean isEnsure() {
        return "1".equals(IsEnsure);
    }

    /**
     * True only for exactly "1". A null field gives false, because the literal is the receiver of
     * equals.
     */
    public boolean getFreeTransfer() {
        return "1".equals(IsFreeTransfer);
    }

    /**
     * Reads isauthenticated, which writeToParcel does not carry, so a parcelled copy always
     * reports false here.
     */
    public boolean getAuthenticated() {
        return "1".equals(isauthenticated);
    }

    /**
     * Stores "1" or "0". getExWarranty is true only for "1".
     */
    public void setExWarranty(boolean isExWarranty) {
        setIsExWarranty(isExWarranty ? "1" : "0");
    }

    public boolean getExWarranty() {
        return "1".equals(IsExWarranty);
    }

    /**
     * 车辆性质
     *
     * @param personal 非营转非
     */
    public void setCarPurpose(boolean personal) {
        // Overloads the String setter. true stores "0" and false stores "2", which getIsCarPurpose
        // reads back as true and false.
        setCarPurpose(personal ? "0" : "2");
    }

    public boolean getIsCarPurpose() {
        return "0".equals(CarPurpose);
    }

    /**
     * 保养记录
     *
     * @param maintainRecord 无记录
     */
    public void setMaintainRecord(boolean maintainRecord) {
        // Overloads the String setter. true stores "2" and false stores "1", the inverse of the
        // usual "1" for true, and getIsMaintainRecord matches "2".
        setMaintainRecord(maintainRecord ? "2" : "1");
    }

    public boolean getIsMaintainRecord() {
        return "2".equals(MaintainRecord);
    }

    /**
     * 是否已办证
     *
     * @param Islicensed 正常
     */
    public void setIslicensed(boolean Islicensed) {
        // Overloads the String setter by argument type, storing "1" for true and "0" for false.
        setIslicensed(Islicensed ? "1" : "0");
    }

    /**
     * 是否已办证
     */
    public boolean getIsLicensed() {
        return "1".equals(Islicensed);
    }

    /**
     * 是否为经销商车
     *
     * @param isB2B 正常
     */
    public void setIsB2B(boolean isB2B) {
        // Stores "1" or "0" through the String overload, which IsB2B() reads back.
        setIsB2B(isB2B ? "1" : "0");
    }

    /**
     * 是否为经销商车
     */
    public boolean IsB2B() {
        // Java allows this method to share its name with the IsB2B field. It returns true only for
        // exactly "1".
        return "1".equals(IsB2B);
    }

    /**
     * 是否包含过户费用
     *
     * @param Islicensed 包含
     */
    public void setIsIncTransFee(boolean Islicensed) {
        // Despite its parameter name, this writes IsIncTransFee, not Islicensed: "1" for true, "0"
        // for false.
        setIsIncTransFee(Islicensed ? "1" : "0");
    }

    /**
     * 是否包含过户费用
     */
    public boolean getIsTransFee() {
        // Reads IsIncTransFee and is true only for "1".
        return "1".equals(IsIncTransFee);
    }


    /**
     * Converts the id to decimal text and compares it with both stored ids. For example, 1024
     * becomes "1024" and matches if either field equals it. "01024" would not match, and null or
     * "" ids never match. Because the literal is the receiver of equals, null ids do not throw.
     */
    public boolean checkLinkId(int LinkManUserId) {
        String linkStr = String.valueOf(LinkManUserId);
        return linkStr.equals(this.LinkManId) || linkStr.equals(this.LinkManId2);
    }

    public String getCarTypeConfig() {
        return CarTypeConfig;
    }

    public void setCarTypeConfig(String carTypeConfig) {
        CarTypeConfig = carTypeConfig;
    }

    public String getCheckReportJson() {
        return CheckReportJson;
    }

    public void setCheckReportJson(String checkReportJson) {
        CheckReportJson = checkReportJson;
    }

    public String getNoCardReason() {
        return NoCardReason;
    }

    public void setNoCardReason(String noCardReason) {
        NoCardReason = noCardReason;
    }

    public String getIsauthenticated() {
        return isauthenticated;
    }

    public void setIsauthenticated(String isauthenticated) {
        this.isauthenticated = isauthenticated;
    }

    public String getUcarserialnumber() {
        return ucarserialnumber;
    }

    public void setUcarserialnumber(String ucarserialnumber) {
        this.ucarserialnumber = ucarserialnumber;
    }

    public String getUcarstatus() {
        return ucarstatus;
    }

    public void setUcarstatus(String ucarstatus) {
        this.ucarstatus = ucarstatus;
    }

    /**
     * "3" gives 3. Null or non-numeric text makes parseInt throw NumberFormatException, which is
     * caught and printed, and 0 is returned. Callers cannot tell that case from a stored "0".
     */
    public int getUCarType() {
        try {
            return Integer.parseInt(ucarstatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getWburl() {
        return wburl;
    }

    public void setWburl(String wburl) {
        this.wburl = wburl;
    }

    public String getProblemtype() {
        return problemtype;
    }

    public void setProblemtype(String problemtype) {
        this.problemtype = problemtype;
    }

    /**
     * 是否问题车
     *
     * @return true是，false否
     */
    public boolean isProblem() {
        // True only for exactly "1", so null and any other code give false.
        return "1".equals(problemtype);
    }

    /**
     * Reads IsTranferAgent and returns true only for "1".
     */
    public boolean getTranferagent() {
        return "1".equals(IsTranferAgent);
    }

    public String getMsiteurl() {
        return msiteurl;
    }

    public void setMsiteurl(String msiteurl) {
        this.msiteurl = msiteurl;
    }

    public String getWeixinurl() {
        return weixinurl;
    }

    public void setWeixinurl(String weixinurl) {
        this.weixinurl = weixinurl;
    }

    public String getJdurl() {
        return jdurl;
    }

    public void setJdurl(String jdurl) {
        this.jdurl = jdurl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. Strings, including null
     * ones, go through writeString, and the three picture fields use typed parcel calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CarTitle);
        dest.writeString(CarName);
        dest.writeString(Exhaust);
        dest.writeString(GearBoxTypeCode);
        dest.writeString(MasterBrandId);
        dest.writeString(CarSerialId);
        dest.writeString(CarId);
        dest.writeString(DrivingMileage);
        dest.writeString(Islicensed);
        dest.writeString(LicensedTime);
        dest.writeString(LicenseCityId);
        dest.writeString(LicenseCityName);
        dest.writeString(LicenseProviceId);
        dest.writeString(LicenseProviceName);
        dest.writeString(ExamineExpireDate);
        dest.writeString(InsuranceExpireDate);
        dest.writeString(IsFullCards);
        dest.writeString(Color);
        dest.writeString(InnerColor);
        dest.writeString(MaintainRecord);
        dest.writeString(CarPurpose);
        dest.writeString(IsVendorCertification);
        dest.writeString(IsTranferAgent);
        dest.writeString(SalePrice);
        dest.writeString(IsB2B);
        dest.writeString(B2BPrice);
        dest.writeString(LowestPrice);
        dest.writeString(LinkMan);
        dest.writeString(MobilePhone);
        dest.writeString(LinkManId);
        dest.writeString(LinkManId2);
        dest.writeString(LinkManName);
        dest.writeString(LinkManName2);
        dest.writeString(WebChatCode);
        dest.writeString(PublicTime);
        dest.writeString(CarIntroduction);
        dest.writeString(CarMsg);
        dest.writeString(DealerBusiness);
        dest.writeString(UcarUrl);
        dest.writeString(PageViewCount);
        dest.writeString(IsIncTransFee);
        dest.writeString(IsEnsure);
        dest.writeString(IsExWarranty);
        dest.writeString(IsFreeTransfer);
        dest.writeString(IsWarranty);
        dest.writeString(ManuSvrDate);
        dest.writeString(Vin);
        // writeTypedList records a null list so that createTypedArrayList returns null for it.
        // Each picture is written through its own writeToParcel.
        dest.writeTypedList(PicList);
        // Passes the caller's flags on to the nested picture. A null picture is written as null
        // and read back as null.
        dest.writeParcelable(DriveLicensePic, flags);
        dest.writeTypedList(ChkImageInfo);
        dest.writeString(NoCardReason);
        dest.writeString(CheckReportJson);
        dest.writeString(CarTypeConfig);
    }
}
