/*
 * Extends EntityBase with a list of EntityDiscountInfo entries as Result, kept by reference
 * through the setter.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityDiscountInfo;

import java.util.List;

public class RespGetDeductionList extends EntityBase {
	private List<EntityDiscountInfo> Result;

	public List<EntityDiscountInfo> getResult() {
		return Result;
	}

	public void setResult(List<EntityDiscountInfo> result) {
		Result = result;
	}
}
