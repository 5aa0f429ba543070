/*
 * Extends EntityBase with a Result that extends EntityPage and adds a UCarList of EntityCarOrder
 * entries and an UnHandleCount.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarOrder;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

public class RespGetCarOrderList extends EntityBase {
	private Result Result;

	public Result getResult() {
		return Result;
	}

	public void setResult(Result result) {
		Result = result;
	}

	/**
	 * A non-static inner class, so each instance is bound to an enclosing RespGetCarOrderList.
	 */
	public class Result extends EntityPage {
		/**
		 * A primitive int, so it reads 0 when never set and cannot signal absence.
		 */
		private int UnHandleCount;
		private List<EntityCarOrder> UCarList;

		public List<EntityCarOrder> getUCarList() {
			return UCarList;
		}

		public void setUCarList(List<EntityCarOrder> uCarList) {
			UCarList = uCarList;
		}

		public int getUnHandleCount() {
			return UnHandleCount;
		}

		public void setUnHandleCount(int unHandleCount) {
			UnHandleCount = unHandleCount;
		}

	}
}
