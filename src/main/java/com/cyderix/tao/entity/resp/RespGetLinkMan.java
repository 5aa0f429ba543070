/*
 * Extends EntityBase with a list of EntityLinkMan entries as Result, which can be read but has no
 * setter.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityLinkMan;

import java.util.List;

public class RespGetLinkMan extends EntityBase {
	private List<EntityLinkMan> Result;

	public List<EntityLinkMan> getResult() {
		return Result;
	}
}
