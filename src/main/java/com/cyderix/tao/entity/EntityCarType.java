package com.cyderix.tao.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class EntityCarType implements Serializable {
	/**
	 * id.
	 */
	private String Car_Id;

	/**
	 * 得到id.
	 * 
	 * @return the id.
	 */
	public String getCar_Id() {
		return Car_Id;
	}

	/**
	 * 设置Id.
	 * 
	 * @param carId
	 *            the id.
	 */
	public void setCar_Id(String carId) {
		Car_Id = carId;
	}

	/**
	 * 车型名称.
	 */
	private String Car_Name;

	/**
	 * 得到车型名称.
	 * 
	 * @return the name.
	 */
	public String getCar_Name() {
		return Car_Name;
	}

	/**
	 * 设置车型名称.
	 * 
	 * @param carName
	 *            the name.
	 */
	public void setCar_Name(String carName) {
		Car_Name = carName;
	}

	/**
	 * 车型年份.
	 */
	private String Car_YearType;
	
	/**
	 * 返回完整名称
	 */
	public String getCar_YearTypeName(){
		// A null or empty year gives "", never "null年款".
		if(TextUtils.isEmpty(Car_YearType)){
			return "";
		}
		String yearType=Car_YearType;
		// Adds the 年款 suffix only when it is missing. For example, "2015" becomes "2015年款", while
		// "2015年款" stays as it is.
		if(!Car_YearType.contains("年款")){
			yearType=String.format("%s年款", Car_YearType);
		}
		return yearType;
	}

	/**
	 * 得到车型年份.
	 * 
	 * @return the yearType.
	 */
	public String getCar_YearType() {
		return Car_YearType;
	}

	/**
	 * 设置车型年份.
	 * 
	 * @param carYearType
	 *            the yearType.
	 */
	public void setCar_YearType(String carYearType) {
		Car_YearType = carYearType;
	}

	/**
	 * 车型车系Id.
	 */
	private String Cs_Id;

	/**
	 * 得到车型车系Id.
	 * 
	 * @return the cs_Id.
	 */
	public String getCs_Id() {
		return Cs_Id;
	}

	/**
	 * 设置车型车系Id.
	 * 
	 * @param csId
	 *            the cs_Id.
	 */
	public void setCs_Id(String csId) {
		Cs_Id = csId;
	}
}
