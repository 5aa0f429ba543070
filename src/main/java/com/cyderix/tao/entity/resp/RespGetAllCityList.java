/*
 * Extends EntityBase with a list of EntityProvince entries. It has no setter, so Result is set
 * only from inside the class or by reflection.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityProvince;

import java.util.List;

/**
 * 所有城市
 * 
 */
public class RespGetAllCityList extends EntityBase {

	private List<EntityProvince> Result;

	public List<EntityProvince> getResult() {
		return Result;
	}
}
