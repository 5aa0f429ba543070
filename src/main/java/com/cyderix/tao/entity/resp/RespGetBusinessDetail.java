/*
 * Extends EntityBase with one EntityBusinseeDetail as Result, passed through the getter and setter
 * unchanged.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityBusinseeDetail;

public class RespGetBusinessDetail extends EntityBase {
	private EntityBusinseeDetail Result;

	public EntityBusinseeDetail getResult() {
		return Result;
	}

	public void setResult(EntityBusinseeDetail result) {
		Result = result;
	}

}
