/*
 * Holds one discount option as strings passed through their accessors unchanged, plus a checked
 * flag that starts false. IsPreferential stays a String; nothing here converts it to a boolean.
 */
package com.cyderix.tao.entity;

public class EntityDiscountInfo {
	/** 放价后 */
	private String AfterDiscount;
	/** 放价前 */
	private String BeforePreferential;
	/** 扣点均价 */
	private String Deduction;
	/** 是否有优惠 */
	private String IsPreferential;
	/** 天数 */
	private String SettopDays;
	
	/**
	 * Not part of the string data. It stays false until setChecked is called.
	 */
	private boolean checked;
	
	public String getAfterDiscount() {
		return AfterDiscount;
	}
	/**
	 * Writes AfterDiscount even though the parameter is named afterPreferential.
	 */
	public void setAfterDiscount(String afterPreferential) {
		AfterDiscount = afterPreferential;
	}
	public String getBeforePreferential() {
		return BeforePreferential;
	}
	public void setBeforePreferential(String beforePreferential) {
		BeforePreferential = beforePreferential;
	}
	public String getDeduction() {
		return Deduction;
	}
	public void setDeduction(String deduction) {
		Deduction = deduction;
	}
	public String getIsPreferential() {
		return IsPreferential;
	}
	public void setIsPreferential(String isPreferential) {
		IsPreferential = isPreferential;
	}
	public String getSettopDays() {
		return SettopDays;
	}
	public void setSettopDays(String settopDays) {
		SettopDays = settopDays;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
