package com.cyderix.tao.entity;

import java.io.Serializable;

/**
 * 车系
 * 
 */
public class EntityCarSeria implements Serializable {
	/**
	 * 得到品牌ID.
	 * 
	 * @return the id.
	 */
	public String getBs_Id() {
		// Holds a car series. The accessors are placed before their fields, and the underscored
		// names are kept as they are, which suggests filling by name.
		return Bs_Id;
	}

	/**
	 * 设置品牌Id.
	 * 
	 * @param bsId
	 *            品牌Id.
	 */
	public void setBs_Id(String bsId) {
		Bs_Id = bsId;
	}

	/**
	 * 品牌ID.
	 */
	private String Bs_Id;

	/**
	 * 得到厂商Id.
	 * 
	 * @return the id.
	 */
	public String getCb_Id() {
		return Cb_Id;
	}

	/**
	 * 设置厂商Id.
	 * 
	 * @param cbId
	 *            厂商Id.
	 */
	public void setCb_Id(String cbId) {
		Cb_Id = cbId;
	}

	/**
	 * 厂商ID.
	 */
	private String Cb_Id;

	/**
	 * 得到厂商名称.
	 * 
	 * @return the name.
	 */
	public String getCb_Name() {
		return Cb_Name;
	}

	/**
	 * 设置厂商名称.
	 * 
	 * @param cbName
	 *            厂商名称.
	 */
	public void setCb_Name(String cbName) {
		Cb_Name = cbName;
	}

	/**
	 * 厂商名称.
	 */
	private String Cb_Name;

	/**
	 * 得到车系Id.
	 * 
	 * @return the id.
	 */
	public String getCs_Id() {
		// The series id. EntityCarType holds the same Cs_Id field as a link back to its series.
		return Cs_Id;
	}

	/**
	 * 设置车系Id.
	 * 
	 * @param id
	 *            车系Id.
	 */
	public void setCs_Id(String id) {
		Cs_Id = id;
	}

	/**
	 * 车系Id.
	 */
	private String Cs_Id;

	/**
	 * 得到车系名称.
	 * 
	 * @return the name.
	 */
	public String getCs_Name() {
		return Cs_Name;
	}

	/**
	 * 设置车系名称.
	 * 
	 * @param name
	 *            车系名称.
	 */
	public void setCs_Name(String name) {
		Cs_Name = name;
	}

	/**
	 * 车系名称.
	 */
	private String Cs_Name;

	/**
	 * 得到车系显示名称.
	 * 
	 * @return the showName.
	 */
	public String getCs_ShowName() {
		return Cs_ShowName;
	}

	/**
	 * 设置车系显示名称.
	 * 
	 * @param showName
	 *            车系显示名称.
	 */
	public void setCs_ShowName(String showName) {
		Cs_ShowName = showName;
	}

	/**
	 * 车系显示名称.
	 */
	private String Cs_ShowName;

}
