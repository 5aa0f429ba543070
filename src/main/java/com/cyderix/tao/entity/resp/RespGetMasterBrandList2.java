/*
 * Extends EntityBase with a list of EntityBrandSelect entries as Result, kept by reference through
 * the setter and returned as is.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityBrandSelect;

import java.util.List;

public class RespGetMasterBrandList2 extends EntityBase {
	private List<EntityBrandSelect> Result;

	public List<EntityBrandSelect> getResult() {
		return Result;
	}

	public void setResult(List<EntityBrandSelect> result) {
		Result = result;
	}
}
