/*
 * Extends EntityBase with one AlbumPicResult holding a PicList of EntityNetPic entries; unlike
 * AlbumResult, this result does not extend EntityPage.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityNetPic;

import java.util.List;

public class RespAlbumPicList extends EntityBase {

	private AlbumPicResult Result;

	public AlbumPicResult getResult() {
		return Result;
	}

	public void setResult(AlbumPicResult result) {
		Result = result;
	}

	/**
	 * A non-static inner class, so each instance is bound to an enclosing RespAlbumPicList.
	 */
	public class AlbumPicResult {

		private List<EntityNetPic> PicList;

		public List<EntityNetPic> getPicList() {
			return PicList;
		}

		public void setPicList(List<EntityNetPic> picList) {
			PicList = picList;
		}

	}

}
