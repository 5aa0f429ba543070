/*
 * Serializable row for one listed car, carrying display fields and an isSelect flag, with equality
 * defined by ucarid alone.
 */
package com.cyderix.tao.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 
 * @desc 已上架车辆
 * 
 */

public class EntityOnSaleCarInfo implements Serializable {
	private String carname;
	private String carpic;
	private String ontoptime;
	private String refreshtime;// 刷新时间
	private String ucarid;
	private String ucardetailurl;

	/**
	 * Not part of equals, so two rows for the same car are equal whatever their selection.
	 */
	private boolean isSelect;// 是否选中

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public String getCarpic() {
		return carpic;
	}

	public void setCarpic(String carpic) {
		this.carpic = carpic;
	}

	public String getOntoptime() {
		return ontoptime;
	}

	public void setOntoptime(String ontoptime) {
		this.ontoptime = ontoptime;
	}

	public String getRefreshtime() {
		return refreshtime;
	}

	public void setRefreshtime(String refreshtime) {
		this.refreshtime = refreshtime;
	}

	public String getUcarid() {
		return ucarid;
	}

	public void setUcarid(String ucarid) {
		this.ucarid = ucarid;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Two objects of exactly this class with the same ucarid are equal, two null ids included
		// via TextUtils.equals; subclass instances never match because getClass is compared.
		if (o != null && o.getClass() == EntityOnSaleCarInfo.class) {
			EntityOnSaleCarInfo carInfo = (EntityOnSaleCarInfo) o;
			return TextUtils.equals(ucarid, carInfo.getUcarid());
		}
		// Reached only for other classes or null, where Object.equals returns false since the
		// same-reference case was handled above.
		return super.equals(o);
	}

	public String getUcardetailurl() {
		return ucardetailurl;
	}

	public void setUcardetailurl(String ucardetailurl) {
		this.ucardetailurl = ucardetailurl;
	}
}
