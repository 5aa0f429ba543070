/*
 * Extends EntityBase with one EntityActivity as Result, set and returned unchanged through the
 * accessors.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityActivity;
import com.cyderix.tao.entity.EntityBase;

public class RespGetNewsOperate extends EntityBase {
	private EntityActivity Result;

	public EntityActivity getResult() {
		return Result;
	}

	public void setResult(EntityActivity result) {
		Result = result;
	}

}
