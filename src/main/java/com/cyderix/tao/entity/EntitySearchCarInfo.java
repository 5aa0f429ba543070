/*
 * Describes one car listing returned by a search, on top of the price data inherited from
 * EntityCarReferencePrice. Nearly every field is text, and timestamps keep the "2011-01-01
 * 10:00:00" style noted beside them, so no date or number parsing happens in this class except in
 * getCarId. getCarId turns the text listing number into an int and falls back to -1.
 * getShareContent joins the contact name and phone into a fragment for sharing.
 */
package com.cyderix.tao.entity;

/**
 * 搜索车源实体类
 */
public class EntitySearchCarInfo extends EntityCarReferencePrice {

    private String CarName;//	车名称
    private String CarPic;//车图片路径
    /**
     * Stored as the text "0" or "1", not as a boolean.
     */
    private String DraftState;//0无 1有
    /**
     * This and the other time fields are kept as text exactly as received and are never parsed
     * here.
     */
    private String DraftTime;//草稿生成时间格式：2011-01-01 10:00:00
    private String IllegalReason;//违规原因
    private String IllegalTime;//非法时间 格式：2011-01-01 10:00:00
    private String IsEnsure;//0-无 1-有
    private String OnSaleDate;//上架时间 格式：2011-01-01 10:00:00
    /**
     * Meaningful together with OverTimeState: the notes say scheduling is possible only while that
     * state is 0 or 1. This class does not enforce that rule; it only stores both values.
     */
    private String OrderType;// 排期类型 1-刷新 2-广告（只在OverTimeState 为0 或1时发布）
    private String OverTime;//过期时间  格式：2011-01-01 10:00:00
    /**
     * Another three-way text code. "2" (about to expire) is separate from "1" (expired), so a
     * check for expiry cannot just test for non-zero.
     */
    private String OverTimeState;//    是否过期 0-没过期（可刷新） 1-过期 2-快要过日（排期类型可做广告）  只有OnSaleState=0的时候才可以继续上架或者是刷新的
    private String PendingSubmitTime;//	待审提交时间 格式：2011-01-01 10:00:00
    private String PendingTime;//	待审生成时间 格式：2011-01-01 10:00:00
    private String ProblemsReason;//	问题原因
    private String ProblemsTime;//	问题时间 格式：2011-01-01 10:00:00
    private String RefreshContent;//	刷新内容（类型为刷新，上架或复制上架的刷新）
    private String RefreshTitle;//	刷新标题（类型为刷新，上架或复制上架的刷新）
    /**
     * Holds display text that includes the unit, e.g. "5.02万元", so it cannot be fed to arithmetic
     * without parsing. It is only filled for sold listings.
     */
    private String SoldPrice;// 成交价格      格式：5.02万元 成交车源才有值
    private String SoldTime;//	出售时间        格式：2011-01-01 10:00:00 成交车源才有值
    private String SpreadContent;// 广告内容       格式：内容 （类型为广告，上架或复制上架的广告）
    private String SpreadTitle;//	广告标题  格式：标题  （类型为广告，上架或复制上架的广告）
    private String StickTopContent;// 置顶内容       格式：内容 （类型为广置顶，上架或复制上架的置顶）
    private String StickTopTitle;//	置顶标题  格式：标题  （类型为置顶，上架或复制上架的置顶）
    private String UcarDetailUrl;//	车源详情Url
    private String CarDetailForShare;//车源链接 用于分享
    /**
     * The text listing number. getCarId converts this field to an int.
     */
    private String UcarID;//       ucarid
    /**
     * The count is kept as text, so any arithmetic on it needs parsing first.
     */
    private String VisitCount;//	次数

    private String LinkMan;//联系人姓名
    private String Contact;//联系人电话
    /**
     * Holds ready-made price text with no formatting applied in this class.
     */
    private String DisplayPrice;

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

    public String getDraftState() {
        return DraftState;
    }

    public void setDraftState(String draftState) {
        DraftState = draftState;
    }

    public String getDraftTime() {
        return DraftTime;
    }

    public void setDraftTime(String draftTime) {
        DraftTime = draftTime;
    }

    public String getIllegalReason() {
        return IllegalReason;
    }

    public void setIllegalReason(String illegalReason) {
        IllegalReason = illegalReason;
    }

    public String getIllegalTime() {
        return IllegalTime;
    }

    public void setIllegalTime(String illegalTime) {
        IllegalTime = illegalTime;
    }

    public String getIsEnsure() {
        return IsEnsure;
    }

    public void setIsEnsure(String isEnsure) {
        IsEnsure = isEnsure;
    }

    public String getOnSaleDate() {
        return OnSaleDate;
    }

    public void setOnSaleDate(String onSaleDate) {
        OnSaleDate = onSaleDate;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getOverTime() {
        return OverTime;
    }

    public void setOverTime(String overTime) {
        OverTime = overTime;
    }

    public String getOverTimeState() {
        return OverTimeState;
    }

    public void setOverTimeState(String overTimeState) {
        OverTimeState = overTimeState;
    }

    public String getPendingSubmitTime() {
        return PendingSubmitTime;
    }

    public void setPendingSubmitTime(String pendingSubmitTime) {
        PendingSubmitTime = pendingSubmitTime;
    }

    public String getPendingTime() {
        return PendingTime;
    }

    public void setPendingTime(String pendingTime) {
        PendingTime = pendingTime;
    }

    public String getProblemsReason() {
        return ProblemsReason;
    }

    public void setProblemsReason(String problemsReason) {
        ProblemsReason = problemsReason;
    }

    public String getProblemsTime() {
        return ProblemsTime;
    }

    public void setProblemsTime(String problemsTime) {
        ProblemsTime = problemsTime;
    }

    public String getRefreshContent() {
        return RefreshContent;
    }

    public void setRefreshContent(String refreshContent) {
        RefreshContent = refreshContent;
    }

    public String getRefreshTitle() {
        return RefreshTitle;
    }

    public void setRefreshTitle(String refreshTitle) {
        RefreshTitle = refreshTitle;
    }

    public String getSoldPrice() {
        return SoldPrice;
    }

    public void setSoldPrice(String soldPrice) {
        SoldPrice = soldPrice;
    }

    public String getSoldTime() {
        return SoldTime;
    }

    public void setSoldTime(String soldTime) {
        SoldTime = soldTime;
    }

    public String getSpreadContent() {
        return SpreadContent;
    }

    public void setSpreadContent(String spreadContent) {
        SpreadContent = spreadContent;
    }

    public String getSpreadTitle() {
        return SpreadTitle;
    }

    public void setSpreadTitle(String spreadTitle) {
        SpreadTitle = spreadTitle;
    }

    public String getStickTopContent() {
        return StickTopContent;
    }

    public void setStickTopContent(String stickTopContent) {
        StickTopContent = stickTopContent;
    }

    public String getStickTopTitle() {
        return StickTopTitle;
    }

    public void setStickTopTitle(String stickTopTitle) {
        StickTopTitle = stickTopTitle;
    }

    public String getUcarDetailUrl() {
        return UcarDetailUrl;
    }

    public void setUcarDetailUrl(String ucarDetailUrl) {
        UcarDetailUrl = ucarDetailUrl;
    }

    public String getCarDetailForShare() {
        return CarDetailForShare;
    }

    public void setCarDetailForShare(String carDetailForShare) {
        CarDetailForShare = carDetailForShare;
    }

    public String getUcarID() {
        return UcarID;
    }

    public void setUcarID(String ucarID) {
        UcarID = ucarID;
    }

    public String getVisitCount() {
        return VisitCount;
    }

    public void setVisitCount(String visitCount) {
        VisitCount = visitCount;
    }

    /**
     * Converts UcarID to an int and returns -1 when that fails. For example, "1024" gives 1024.
     * "abc", " 12" (parseInt does not trim), a null value and anything above Integer.MAX_VALUE all
     * give -1.
     */
    public int getCarId() {
        int carId = -1;
        try {
            carId = Integer.parseInt(UcarID);
        } catch (NumberFormatException e) {
            // The failure is only printed, and callers see nothing but the -1 fallback.
            e.printStackTrace();
        }
        return carId;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    /**
     * 返回分享内容
     */
    public String getShareContent() {
        // Starts with a full-width comma, so the result is a suffix for other text, not a
        // standalone sentence. With LinkMan "A" and Contact "123" it yields "，联系人：A，联系电话：123". A
        // null field prints as the word "null".
        return String.format("，联系人：%s，联系电话：%s", LinkMan, Contact);
    }

    public String getDisplayPrice() {
        return DisplayPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        DisplayPrice = displayPrice;
    }
}
