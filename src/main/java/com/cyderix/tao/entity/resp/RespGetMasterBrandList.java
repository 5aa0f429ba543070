/*
 * Extends EntityBase with a list of EntityCarBrand entries as Result, which can be read but has no
 * setter.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarBrand;

import java.util.List;

public class RespGetMasterBrandList extends EntityBase {
	private List<EntityCarBrand> Result;

	public List<EntityCarBrand> getResult() {
		return Result;
	}
}
