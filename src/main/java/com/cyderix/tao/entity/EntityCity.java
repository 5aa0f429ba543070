package com.cyderix.tao.entity;

import java.io.Serializable;

/**
 * The fields are public as well as having accessors, so direct writes skip the setters.
 */
public class EntityCity extends EntityLoc implements Serializable {
	public EntityCity(){
		
	}
	/**
	 * Sets only the city fields; anything inherited from EntityLoc keeps its default.
	 */
	public EntityCity(String cityId,String cityName){
		this.city_Id=cityId;
		this.city_Name=cityName;
	}
	
	/**
	 * 城市ID.
	 */
	public String city_Id;

	/**
	 * 城市名称.
	 */
	public String city_Name;

	/**
	 * 设置城市ID.
	 * 
	 * @param cityId
	 *            the id.
	 */
	public void setCity_Id(String cityId) {
		city_Id = cityId;
	}

	/**
	 * 设置城市名称.
	 * 
	 * @param cityName
	 *            the name.
	 */
	public void setCity_Name(String cityName) {
		city_Name = cityName;
	}

	/**
	 * 得到城市ID.
	 * 
	 * @return the id.
	 */
	public String getCity_Id() {
		return city_Id;
	}

	/**
	 * 得到城市名称.
	 * 
	 * @return the name.
	 */

	public String getCity_Name() {
		return city_Name;
	}
}
