/*
 * Extends EntityBase with one AlbumResult, which adds a UCarList of EntityAlbumList entries to
 * whatever EntityPage provides.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityAlbumList;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

public class  RespAlbumList  extends EntityBase{
	private AlbumResult Result;

	public AlbumResult getResult() {
		return Result;
	}

	public void setResult(AlbumResult result) {
		Result = result;
	}
	
	
	/**
	 * A non-static inner class, so each instance is bound to an enclosing RespAlbumList.
	 */
	public class AlbumResult extends EntityPage{
		private List<EntityAlbumList> UCarList;

		public List<EntityAlbumList> getUCarList() {
			return UCarList;
		}

		public void setUCarList(List<EntityAlbumList> uCarList) {
			UCarList = uCarList;
		}

		
	}
	
}
