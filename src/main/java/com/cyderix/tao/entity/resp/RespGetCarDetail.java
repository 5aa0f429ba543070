/*
 * Extends EntityBase with one EntityCarDetail as Result, stored and returned exactly as the setter
 * receives it.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarDetail;

public class RespGetCarDetail extends EntityBase {

	private EntityCarDetail Result;

	public EntityCarDetail getResult() {
		return Result;
	}

	public void setResult(EntityCarDetail result) {
		Result = result;
	}

}
