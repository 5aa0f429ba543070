/*
 * Extends EntityBase with a list of EntityCarType entries as Result, which can be read but has no
 * setter.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarType;

import java.util.List;

public class RespGetCarBasicsList extends EntityBase {
	private List<EntityCarType> Result;

	public List<EntityCarType> getResult() {
		return Result;
	}
}
