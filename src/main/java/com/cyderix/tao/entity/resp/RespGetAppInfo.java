/*
 * Extends EntityBase with one EntityAppInfo as Result, which can be read but has no setter.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityAppInfo;
import com.cyderix.tao.entity.EntityBase;

public class RespGetAppInfo extends EntityBase {
	private EntityAppInfo Result;

	public EntityAppInfo getResult() {
		return Result;
	}
}
