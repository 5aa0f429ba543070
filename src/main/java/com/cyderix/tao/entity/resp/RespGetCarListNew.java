/*
 * Extends EntityBase with a Result that extends EntityPage and adds ServerTime and a UCarList of
 * EntityCarInfo entries.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarInfo;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

public class RespGetCarListNew extends EntityBase {
	private Result Result;

	public Result getResult() {
		return Result;
	}

	public void setResult(Result result) {
		Result = result;
	}

	/**
	 * A non-static inner class, so each instance is bound to an enclosing RespGetCarListNew.
	 */
	public class Result extends EntityPage {
		/**
		 * Kept as raw text; nothing here parses it into a time value.
		 */
		private String ServerTime;
		private List<EntityCarInfo> UCarList;

		public String getServerTime() {
			return ServerTime;
		}

		public void setServerTime(String serverTime) {
			ServerTime = serverTime;
		}

		public List<EntityCarInfo> getUCarList() {
			return UCarList;
		}

		public void setUCarList(List<EntityCarInfo> uCarList) {
			UCarList = uCarList;
		}
	}
}
