/*
 * Extends EntityBase with one EntityGeneralizePayInfo as Result, passed through the getter and
 * setter unchanged.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityGeneralizePayInfo;

public class RespGetExtendTpypayInfo extends EntityBase {
	private EntityGeneralizePayInfo Result;

	public EntityGeneralizePayInfo getResult() {
		return Result;
	}

	public void setResult(EntityGeneralizePayInfo result) {
		Result = result;
	}

}
