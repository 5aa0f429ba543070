/*
 * Describes one car in the seller's own list and extends EntityCarReferencePrice. Each item
 * therefore also carries the reference price range and the inherited price checks. Almost every
 * field is a String passed through its accessor unchanged. Only OnsaleType and ProblemType are
 * ints, and they alone drive the two derived flags isGeneralize and isProblem at the end.
 * isEmptyItem lets a list entry be marked as empty with no car data. The Spread, StickTop and
 * Refresh title and content pairs hold promotional text kept beside the state and time fields.
 */
package com.cyderix.tao.entity;

/**
 * 我卖的车源列表
 * 
 */
public class EntityCarInfo extends EntityCarReferencePrice {

	/** 是否为空的标志 */
	private boolean isEmptyItem;
	/**
	 * UcarID
	 */
	private String UcarID;
	/**
	 * 车辆名称
	 */
	private String CarName;
	/**
	 * 图片
	 */
	private String CarPic;
	/**
	 * 草稿状态
	 */
	private String DraftState;
	/**
	 * 草稿时间
	 */
	private String DraftTime;
	/**
	 * 违规原因
	 */
	private String IllegalReason;
	/**
	 * 违规时间
	 */
	private String IllegalTime;
	/**
	 * 上架时间
	 */
	private String OnSaleDate;
	/**
	 * 卖出价格
	 */
	private String SoldPrice;
	/**
	 * 卖出时间
	 */
	private String SoldTime;
	/**
	 * 过期时间
	 */
	private String OverTime;
	/**
	 * 过期状态
	 */
	private String OverTimeState;
	/**
	 * 待审核提交时间
	 */
	private String PendingSubmitTime;
	/**
	 * 待审核时间
	 */
	private String PendingTime;
	/**
	 * 问题车源原因
	 */
	private String ProblemsReason;
	/**
	 * 问题车源时间
	 */
	private String ProblemsTime;
	/**
	 * ucar 车辆详情的 地址
	 */
	private String UcarDetailUrl;
	/**
	 * 是否保障
	 */
	private String IsEnsure;
	/**
	 * 被浏览次数
	 */
	private String VisitCount;
	/**
	 * 在售类型（2为推广）
	 */
	private int OnsaleType;
	
	/** 问题车源类型 1:问题车源 */
	private int ProblemType;
	
	/** 显示价格 */
	private String DisplayPrice;
	
	/** 推广提示*/
	private String SpreadContent;
	/** 置顶提示 */
	private String StickTopContent;
	
	/** 刷新提示 */
	private String RefreshContent;
	/** 推广标题 */
	private String SpreadTitle;
	/** 置顶标题 */
	private String StickTopTitle;
	/** 刷新标题 */
	private String RefreshTitle;
	
	/**
	 * The is/set form means JavaBeans naming sees this property as emptyItem. It is false until
	 * setEmptyItem(true) is called.
	 */
	public boolean isEmptyItem() {
		return isEmptyItem;
	}

	public void setEmptyItem(boolean isEmptyItem) {
		this.isEmptyItem = isEmptyItem;
	}

	public String getUcarID() {
		return UcarID;
	}

	public void setUcarID(String ucarID) {
		UcarID = ucarID;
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

	public String getOnSaleDate() {
		return OnSaleDate;
	}

	public void setOnSaleDate(String onSaleDate) {
		OnSaleDate = onSaleDate;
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

	public String getUcarDetailUrl() {
		return UcarDetailUrl;
	}

	public void setUcarDetailUrl(String ucarDetailUrl) {
		UcarDetailUrl = ucarDetailUrl;
	}

	public String getIsEnsure() {
		return IsEnsure;
	}

	public void setIsEnsure(String isEnsure) {
		IsEnsure = isEnsure;
	}

	/**
	 * The view count is kept as a String, so callers must parse it before doing any arithmetic on
	 * it.
	 */
	public String getVisitCount() {
		return VisitCount;
	}

	public void setVisitCount(String visitCount) {
		VisitCount = visitCount;
	}

	/**
	 * Returns the raw code; a car whose type was never set reads 0, which isGeneralize treats as
	 * not promoted.
	 */
	public int getOnsaleType() {
		return OnsaleType;
	}

	/**
	 * Only the value 2 makes isGeneralize true. Any other value, for example 1, reads as not
	 * promoted.
	 */
	public void setOnsaleType(int onsaleType) {
		OnsaleType = onsaleType;
	}

	public int getProblemType() {
		return ProblemType;
	}

	/**
	 * Only 1 makes isProblem true. The default 0, or any other value, reads as not a problem car.
	 */
	public void setProblemType(int problemType) {
		ProblemType = problemType;
	}

	/**
	 * DisplayPrice is text for showing only. The inherited verifyPrice, isMax and isMin take their
	 * price as an argument and never read this field.
	 */
	public String getDisplayPrice() {
		return DisplayPrice;
	}

	public void setDisplayPrice(String displayPrice) {
		DisplayPrice = displayPrice;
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

	/** 是否为推广车源 */
	public boolean isGeneralize() {
		// Example: OnsaleType 2 gives true, while 1 or the unset 0 gives false.
		return OnsaleType == 2;
	}
	
	/** 是否为问题车源 */
	public boolean isProblem() {
		// Example: ProblemType 1 gives true and the unset 0 gives false. ProblemsReason and
		// ProblemsTime are not consulted, so a reason can be present while this still returns
		// false.
		return ProblemType == 1;
	}
}
