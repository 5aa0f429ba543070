/*
 * Holds the promotion, stick-top and refresh details for a car. For each of the three it keeps a
 * content text, a type string and an Is flag string, all passed through accessors unchanged. The
 * three boolean methods at the end turn the Is flags into true or false by comparing them with the
 * literal 1.
 */
package com.cyderix.tao.entity;

public class EntityECDetail {
	/** 推广提示*/
	private String SpreadCotent;
	/** 置顶提示 */
	private String StickTopCotent;
	
	/** 刷新提示 */
	private String RefreshCotent;
	
	/**
	 * None of the three type strings has a derived method; each is returned exactly as stored.
	 */
	private String SpreadType;
	
	private String StickTopType;
	
	private String RefreshType;
	
	/** 是否推广 1:是 */
	private String IsSpread;
	
	/** 是否置顶 1:是 */
	private String IsStickTop;
	
	/** 是否刷新 1:是 */
	private String IsRefresh;
	public String getRefreshCotent() {
		return RefreshCotent;
	}
	public void setRefreshCotent(String refreshCotent) {
		RefreshCotent = refreshCotent;
	}
	public String getRefreshType() {
		return RefreshType;
	}
	public void setRefreshType(String refreshType) {
		RefreshType = refreshType;
	}
	public String getSpreadCotent() {
		return SpreadCotent;
	}
	public void setSpreadCotent(String spreadCotent) {
		SpreadCotent = spreadCotent;
	}
	public String getSpreadType() {
		return SpreadType;
	}
	public void setSpreadType(String spreadType) {
		SpreadType = spreadType;
	}
	public String getStickTopCotent() {
		return StickTopCotent;
	}
	public void setStickTopCotent(String stickTopCotent) {
		StickTopCotent = stickTopCotent;
	}
	public String getStickTopType() {
		return StickTopType;
	}
	public void setStickTopType(String stickTopType) {
		StickTopType = stickTopType;
	}
	public String getIsRefresh() {
		return IsRefresh;
	}
	public void setIsRefresh(String isRefresh) {
		IsRefresh = isRefresh;
	}
	public String getIsStickTop() {
		return IsStickTop;
	}
	public void setIsStickTop(String isStickTop) {
		IsStickTop = isStickTop;
	}
	public String getIsSpread() {
		return IsSpread;
	}
	public void setIsSpread(String isSpread) {
		IsSpread = isSpread;
	}
	
	public boolean isSpread() {
		// Putting the literal first means a null IsSpread gives false instead of throwing. Only
		// the exact string 1 counts, so values such as true or " 1" also give false.
		return "1".equals(IsSpread);
	}
	
	public boolean isStickTop() {
		// Same rule as isSpread: only the exact string 1 gives true, and null gives false.
		return "1".equals(IsStickTop);
	}
	
	public boolean isRefresh() {
		// Same rule again, applied to IsRefresh.
		return "1".equals(IsRefresh);
	}
	
}
