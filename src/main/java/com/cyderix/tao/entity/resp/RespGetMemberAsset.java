/*
 * Extends EntityBase with one EntityMemberAsset as Result, set and returned unchanged through the
 * accessors.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityMemberAsset;

public class RespGetMemberAsset extends EntityBase {
	private EntityMemberAsset Result;

	public EntityMemberAsset getResult() {
		return Result;
	}

	public void setResult(EntityMemberAsset result) {
		Result = result;
	}
}
