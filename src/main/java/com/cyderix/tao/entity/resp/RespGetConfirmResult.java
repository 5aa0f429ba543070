/*
 * Extends EntityBase with a primitive int Result, which is 0 whenever it was never set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

public class RespGetConfirmResult extends EntityBase {
	private int Result;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}
}
