/*
 * Extends EntityBase with one EntityLoginInfo as Result, which can be read but has no setter.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityLoginInfo;

public class RespGetLoginInfo extends EntityBase {
	private EntityLoginInfo Result;

	public EntityLoginInfo getResult() {
		return Result;
	}
}
