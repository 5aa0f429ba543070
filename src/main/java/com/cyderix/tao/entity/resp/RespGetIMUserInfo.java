/*
 * Extends EntityBase with a list of Result entries, each holding UserId, Name and PortraitUri
 * strings.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

import java.util.List;

public class RespGetIMUserInfo extends EntityBase {
	private List<Result> Result;

	public List<Result> getResult() {
		return Result;
	}

	public void setResult(List<Result> result) {
		Result = result;
	}

	/**
	 * A non-static inner class with getters only, so its three fields can be set only from inside
	 * the class or by reflection.
	 */
	public class Result {

		private String UserId;
		private String Name;
		private String PortraitUri;

		public String getUserId() {
			return UserId;
		}

		public String getName() {
			return Name;
		}

		public String getPortraitUri() {
			return PortraitUri;
		}

	}

}
