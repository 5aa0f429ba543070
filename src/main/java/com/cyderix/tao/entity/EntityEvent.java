/*
 * Defines the payload classes posted on the greenrobot EventBus, which delivers each event to
 * subscribers according to its class. EntityJs, for one, wraps strings from a WebView in
 * EventParseMeta, EventUpdateCheckReport and EventWBReportPic before posting them. Most payloads
 * are filled once in a constructor and read through getters. Several also carry an int type code
 * that tells the subscriber which of the optional fields were set. The classes with no fields work
 * purely as signals, since their class alone selects the subscriber.
 */
package com.cyderix.tao.entity;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class EntityEvent {

    /**
     * Carries the page HTML text that EntityJs.getH5SourceCode posts unchanged.
     */
    public static class EventParseMeta {

        private String content;

        public EventParseMeta(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

    }

    /**
     * Carries the report string that EntityJs posts only after the user confirms its dialog.
     */
    public static class EventUpdateCheckReport {

        private String mCheckReport;

        public EventUpdateCheckReport(String checkReport) {
            mCheckReport = checkReport;
        }

        public String getCheckReport() {
            return mCheckReport;
        }

    }

    /**
     * Carries the image URL string handed over by EntityJs.getWBReportPic as it was received,
     * possibly null.
     */
    public static class EventWBReportPic {

        private String mImgUrl;

        public EventWBReportPic(String imgUrl) {
            mImgUrl = imgUrl;
        }

        public String getImgUrl() {
            return mImgUrl;
        }

    }

    /**
     * Holds no data; posting an instance is itself the whole message.
     */
    public static class EventIsCanPublish {}

    public static class EventRefreshCount {

        /**
         * Each code is the previous one plus one, giving TIP 1, TIP_GONE 2, COUNT_DEL 3, CAR_LIST
         * 4 and COUNT 5, so inserting a code in the middle renumbers every code after it.
         */
        public static int TYPE_REFRESH_TIP = 1;
        public static int TYPE_REFRESH_TIP_GONE = TYPE_REFRESH_TIP + 1;
        public static int TYPE_REFRESH_COUNT_DEL = TYPE_REFRESH_TIP_GONE + 1;
        public static int TYPE_REFRESH_CAR_LIST = TYPE_REFRESH_COUNT_DEL + 1;
        public static int TYPE_REFRESH_COUNT = TYPE_REFRESH_CAR_LIST + 1;
        private int mType;
        private String mUCarId;
        private EntityCarStatusType mStatusType;

        /**
         * Each constructor fills at most one of mUCarId and mStatusType and leaves the other null,
         * so a subscriber should read only the one its type code implies.
         */
        public EventRefreshCount(int type) {
            mType = type;
            mStatusType = null;
            mUCarId = null;
        }

        public EventRefreshCount(int type, String uCarId) {
            mType = type;
            mUCarId = uCarId;
            mStatusType = null;
        }

        public EventRefreshCount(int type, EntityCarStatusType statusType) {
            mType = type;
            mStatusType = statusType;
            mUCarId = null;
        }

        public int getType() {
            return mType;
        }

        public String getUCarId() {
            return mUCarId;
        }

        public EntityCarStatusType getStatusType() {
            return mStatusType;
        }

    }

    public static class EventKeepFit {

        /**
         * A subscriber compares getType against these three codes; the record reference is stored
         * as given, so changes made to that record after posting are visible to the subscriber.
         */
        public static final int TYPE_DEL = 1001;
        public static final int TYPE_SHOW = 1002;
        public static final int TYPE_CANCEL_SHOW = 1003;
        private int type;
        private EntityKeepFitRecord mKeepFit;

        public EventKeepFit(int type, EntityKeepFitRecord keepFit) {
            this.type = type;
            mKeepFit = keepFit;
        }

        public EntityKeepFitRecord getKeepFit() {
            return mKeepFit;
        }

        public int getType() {
            return type;
        }

    }

    public static class EventBizFilter {

        private int mType;
        /**
         * Keeps the caller's map reference itself, so later edits to that map show through
         * getSelVal.
         */
        private Map<String, String> selVal;

        public EventBizFilter(int type, Map<String, String> val) {
            mType = type;
            selVal = val;
        }

        public int getType() {
            return mType;
        }

        public Map<String, String> getSelVal() {
            return selVal;
        }

    }

    public static class EventBizRefresh {

        public static final int TYPE_REMARK = 6001;
        public static final int TYPE_PHONE = 6002;
        public static final int TYPE_IGNORE = 6003;
        public static final int TYPE_OUT_DATE = 6004;
        public static final int TYPE_REFRESH = 6005;
        private int mType;
        private String mRemark;
        private String mPhone;
        private String mIsOwnCar;
        private String mIsRefresh;
        private int mSjStatus;
        private String mBizId;

        public EventBizRefresh(int type, String bizId, String phoneOrRemark, String isOwnCar, String isRefresh, int sjStatus) {
            mType = type;
            mBizId = bizId;
            mIsOwnCar = isOwnCar;
            mIsRefresh = isRefresh;
            mSjStatus = sjStatus;
            // Routes the shared phoneOrRemark argument by type: 6001 fills mRemark, 6002 and 6005
            // fill mPhone, and 6003 or 6004 store it in neither, so both getters return null.
            // Example: type 6005 with "x" gives getPhone "x" and getRemark null.
            if (type == TYPE_REMARK) {
                mRemark = phoneOrRemark;
            } else if (type == TYPE_PHONE || type == TYPE_REFRESH) {
                mPhone = phoneOrRemark;
            }
        }

        /**
         * Only the status, refresh and own-car fields can change after construction; type, id,
         * remark and phone are fixed.
         */
        public int getSjStatus() {
            return mSjStatus;
        }

        public void setSjStatus(int sjStatus) {
            mSjStatus = sjStatus;
        }

        public String getIsRefresh() {
            return mIsRefresh;
        }

        public void setIsRefresh(String isRefresh) {
            mIsRefresh = isRefresh;
        }

        public int getType() {
            return mType;
        }

        public String getRemark() {
            return mRemark;
        }

        public String getPhone() {
            return mPhone;
        }

        public String getIsOwnCar() {
            return mIsOwnCar;
        }

        public void setIsOwnCar(String isOwnCar) {
            mIsOwnCar = isOwnCar;
        }

        public String getBizId() {
            return mBizId;
        }

    }

    public static class EventUpdateLoginInfo {

        private String picUrl;
        private String address;
        private String phone;
        private String introduce;
        private boolean updateSign;
        private boolean updateMsg;

        /**
         * The two constructors fill disjoint fields: this one sets the four profile strings and
         * leaves both flags false, while the other sets only the flags and leaves every string
         * null.
         */
        public EventUpdateLoginInfo(String picUrl, String address, String phone, String introduce) {
            this.picUrl = picUrl;
            this.address = address;
            this.phone = phone;
            this.introduce = introduce;
        }

        public EventUpdateLoginInfo(boolean updateSign, boolean updateMsg) {
            this.updateSign = updateSign;
            this.updateMsg = updateMsg;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getIntroduce() {
            return introduce;
        }

        public boolean isUpdateSign() {
            return updateSign;
        }

        public boolean isUpdateMsg() {
            return updateMsg;
        }
    }

    public static class EventLinkMan {

        private EntityLinkMan mLinkMan;
        private boolean mIsAdded;
        private int mPosition;

        /**
         * Builds a fresh EntityLinkMan from the id, name and mobile. Its other fields keep their
         * Java defaults, so isDefaultMan is false and the chat code is null.
         */
        public EventLinkMan(int DVLId, String linkmanName, String mobile, boolean isAdded, int position) {
            mLinkMan = new EntityLinkMan();
            mLinkMan.setDVLId(DVLId);
            mLinkMan.setLinkmanName(linkmanName);
            mLinkMan.setLinkmanMobile(mobile);
            mIsAdded = isAdded;
            mPosition = position;
        }

        public boolean getIsAdded() {
            return mIsAdded;
        }

        public void setIsAdded(boolean isAdded) {
            mIsAdded = isAdded;
        }

        public int getPosition() {
            return mPosition;
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public EntityLinkMan getmLinkMan() {
            return mLinkMan;
        }

    }

    public static class EventOnSaleFilter {

        /**
         * -1 and null mark a value that was not supplied.
         */
        private int marketing = -1;
        private int sort = -1;
        private String brand;
        private String series;

        /**
         * Only non-negative ints and non-empty strings replace the defaults, and TextUtils.isEmpty
         * treats null and "" alike. Example: (0, -5, "", "12") yields marketing 0, sort -1, brand
         * null and series "12".
         */
        public EventOnSaleFilter(int marketing, int sort, String brandId, String seriesId) {
            if (marketing >= 0) {
                this.marketing = marketing;
            }

            if (sort >= 0) {
                this.sort = sort;
            }

            if (!TextUtils.isEmpty(brandId)) {
                this.brand = brandId;
            }

            if (!TextUtils.isEmpty(seriesId)) {
                this.series = seriesId;
            }
        }

        public int getMarketing() {
            return marketing;
        }

        public int getSort() {
            return sort;
        }

        public String getBrand() {
            return brand;
        }

        public String getSeries() {
            return series;
        }
    }

    public static class EvenH5Interactive {

        /**
         * Typed as Object, so subscribers must check the type and cast it themselves.
         */
        private Object objectUrl;

        public EvenH5Interactive(Object objectUrl) {
            this.objectUrl = objectUrl;
        }

        public Object getObjectUrl() {
            return objectUrl;
        }
    }

    public static class EvenUploadResult {

        private boolean isSuccess;

        public EvenUploadResult(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }

    public static class EventRefreshAlbumList {
    }

    public static class EventRefreshAlbumPicList {
        /**
         * Filled only through the setter, so it stays null if an instance is posted without
         * calling it.
         */
        private List<String> mPicList;

        public List<String> getmPicList() {
            return mPicList;
        }

        public void setmPicList(List<String> mPicList) {
            this.mPicList = mPicList;
        }
    }
    
    public static class EventJumpToPublishCar {
    }
    
    public static class EventHandleBusiness {
        
        public static final int TYPE_BIZ = 7001;
        public static final int TYPE_BIZ_SELL = 7002;
        public static final int TYPE_BIZ_BUY = 7003;
        public static final int TYPE_BIZ_400 = 7004;
        private int mType;
        
        /**
         * With no argument the type is TYPE_BIZ; the two-string constructor below always sets
         * TYPE_BIZ_400.
         */
        public EventHandleBusiness() {
            mType = TYPE_BIZ;
        }
        
        public EventHandleBusiness(int type) {
            mType = type;
        }
        
        public EventHandleBusiness(String bizName, String bizId) {
            mType = TYPE_BIZ_400;
        }
        
        public int getType() {
            return mType;
        }
        
    }

    public static class EvenFocusAppRefresh{}

    public static class EventMarketingDetailRefresh{
        private boolean isClose;

        /**
         * Defaults to false; only the boolean constructor can set isClose to true.
         */
        public EventMarketingDetailRefresh() {
            this.isClose = false;
        }

        public EventMarketingDetailRefresh(boolean isClose) {
            this.isClose = isClose;
        }

        public boolean isClose() {
            return isClose;
        }
    }

    public static class EventBatchRefresh {

        /**
         * TYPE_REFRESH shares 7001 with EventHandleBusiness.TYPE_BIZ, and TYPE_UPDATE_ITEM shares
         * 6002 with EventBizRefresh.TYPE_PHONE. A code is therefore unique only within its own
         * event class.
         */
        public static final int TYPE_REFRESH = 7001;
        public static final int TYPE_UPDATE_ITEM = 6002;

        private int mType;
        private List<EntityOnSaleCarInfo> mCheckData;

        /**
         * The no-argument form gives TYPE_REFRESH with getCheckData returning null. The list form
         * gives TYPE_UPDATE_ITEM and keeps the caller's list reference.
         */
        public EventBatchRefresh() {
            mType = TYPE_REFRESH;
        }

        public EventBatchRefresh(List<EntityOnSaleCarInfo> checkData) {
            mType = TYPE_UPDATE_ITEM;
            mCheckData = checkData;
        }

        public int getType() {
            return mType;
        }

        public List<EntityOnSaleCarInfo> getCheckData() {
            return mCheckData;
        }

    }
}
