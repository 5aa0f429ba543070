/*
 * Extends EntityBase with a list of EntityAdInfo entries as Result, stored and returned by
 * reference with no copying or null checks.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityAdInfo;
import com.cyderix.tao.entity.EntityBase;

import java.util.List;

/**
 * 广告列表
 * 
 */
public class RespGetAD extends EntityBase {

	private List<EntityAdInfo> Result;

	public List<EntityAdInfo> getResult() {
		return Result;
	}

	public void setResult(List<EntityAdInfo> result) {
		Result = result;
	}

}
