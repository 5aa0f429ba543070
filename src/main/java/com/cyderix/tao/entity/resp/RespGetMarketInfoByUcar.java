/*
 * Extends EntityBase with one Result that holds twenty String fields and an
 * EntityGeneralizeCarInfo. Every value except carinfo is a String that is never parsed, defaulted
 * or checked. Any arithmetic, date handling or yes/no test must therefore convert the value itself
 * and cope with null. Result is a plain holder, filled through its setters and read through its
 * getters.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityGeneralizeCarInfo;

public class RespGetMarketInfoByUcar extends EntityBase {
	private Result Result;

	public Result getResult() {
		return Result;
	}

	public void setResult(Result result) {
		Result = result;
	}

	/**
	 * A non-static inner class, so each instance is bound to an enclosing RespGetMarketInfoByUcar.
	 */
	public class Result {
		/**
		 * Since these are all Strings, nothing checks that ValidDateStart comes before
		 * ValidDateEnd, and AppointTime is not parsed.
		 */
		private String AppointDetail;
		private String AppointTime;
		private String CarTitle;
		private String Deduction;
		private String IsMarket;
		private String MarketBudget;
		private String MarketRemark;
		private String PictureUrl;
		private String PromotePrice;
		private String RealPay;
		private String RefreshCount;
		private String RemainingSum;
		private String SettopRealDays;
		private String ShouldPay;
		private String ValidDateEnd;
		private String ValidDateStart;
		private String ValidExtend;

		private String ismaiche;

		/**
		 * The field is carinfo but its accessors are getCarInfo and setCarInfo. Accessor-based
		 * naming therefore yields carInfo while field-based naming yields carinfo, and renaming
		 * one side leaves the other unchanged.
		 */
		private EntityGeneralizeCarInfo carinfo;

		public EntityGeneralizeCarInfo getCarInfo() {
			return carinfo;
		}

		public void setCarInfo(EntityGeneralizeCarInfo carinfo) {
			this.carinfo = carinfo;
		}

		/**
		 * As with carinfo, the accessors getIsFirst, setIsFirst, getTimePoint and setTimePoint
		 * differ in letter case from the fields isfirst and timepoint.
		 */
		private String isfirst;
		private String timepoint;

		public String getIsmaiche() {
			return ismaiche;
		}

		public void setIsmaiche(String ismaiche) {
			this.ismaiche = ismaiche;
		}

		public String getIsFirst() {
			return isfirst;
		}

		public String getTimePoint() {
			return timepoint;
		}

		public void setIsFirst(String isfirst) {
			this.isfirst = isfirst;
		}

		public void setTimePoint(String timepoint) {
			this.timepoint = timepoint;
		}

		public String getAppointDetail() {
			return AppointDetail;
		}

		public void setAppointDetail(String appointDetail) {
			AppointDetail = appointDetail;
		}

		public String getAppointTime() {
			return AppointTime;
		}

		public void setAppointTime(String appointTime) {
			AppointTime = appointTime;
		}

		public String getCarTitle() {
			return CarTitle;
		}

		public void setCarTitle(String carTitle) {
			CarTitle = carTitle;
		}

		/**
		 * Deduction is text like the other amounts, so it must be converted before any sum or
		 * comparison.
		 */
		public String getDeduction() {
			return Deduction;
		}

		public void setDeduction(String deduction) {
			Deduction = deduction;
		}

		public String getIsMarket() {
			return IsMarket;
		}

		public void setIsMarket(String isMarket) {
			IsMarket = isMarket;
		}

		public String getMarketBudget() {
			return MarketBudget;
		}

		public void setMarketBudget(String marketBudget) {
			MarketBudget = marketBudget;
		}

		public String getMarketRemark() {
			return MarketRemark;
		}

		public void setMarketRemark(String marketRemark) {
			MarketRemark = marketRemark;
		}

		public String getPictureUrl() {
			return PictureUrl;
		}

		public void setPictureUrl(String pictureUrl) {
			PictureUrl = pictureUrl;
		}

		public String getPromotePrice() {
			return PromotePrice;
		}

		public void setPromotePrice(String promotePrice) {
			PromotePrice = promotePrice;
		}

		public String getRealPay() {
			return RealPay;
		}

		public void setRealPay(String realPay) {
			RealPay = realPay;
		}

		/**
		 * RefreshCount and SettopRealDays are Strings too, so a null or non-numeric value reaches
		 * callers unchanged.
		 */
		public String getRefreshCount() {
			return RefreshCount;
		}

		public void setRefreshCount(String refreshCount) {
			RefreshCount = refreshCount;
		}

		public String getRemainingSum() {
			return RemainingSum;
		}

		public void setRemainingSum(String remainingSum) {
			RemainingSum = remainingSum;
		}

		public String getSettopRealDays() {
			return SettopRealDays;
		}

		public void setSettopRealDays(String settopRealDays) {
			SettopRealDays = settopRealDays;
		}

		public String getShouldPay() {
			return ShouldPay;
		}

		public void setShouldPay(String shouldPay) {
			ShouldPay = shouldPay;
		}

		public String getValidDateEnd() {
			return ValidDateEnd;
		}

		public void setValidDateEnd(String validDateEnd) {
			ValidDateEnd = validDateEnd;
		}

		public String getValidDateStart() {
			return ValidDateStart;
		}

		public void setValidDateStart(String validDateStart) {
			ValidDateStart = validDateStart;
		}

		public String getValidExtend() {
			return ValidExtend;
		}

		public void setValidExtend(String validExtend) {
			ValidExtend = validExtend;
		}

	}
}
