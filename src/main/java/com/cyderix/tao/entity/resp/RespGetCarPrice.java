/*
 * Extends EntityBase with one EntityCarReferencePrice as Result, stored and returned unchanged.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarReferencePrice;

public class RespGetCarPrice extends EntityBase {
	private EntityCarReferencePrice Result;

	public EntityCarReferencePrice getResult() {
		return Result;
	}

	public void setResult(EntityCarReferencePrice result) {
		Result = result;
	}

}
