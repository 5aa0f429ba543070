/*
 * Holds one picture that is either a local pick or already on the server, and tracks its upload
 * through the EntityPicBase methods it overrides. setLocalPath starts a new local pick by clearing
 * every server field. isNeedUpload tells an uploader whether to send getUploadFilePath, and
 * doResult stores the server reply and sets the final state. The Parcel constructor and
 * writeToParcel must handle the same nine fields in the same order.
 */
package com.cyderix.tao.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyderix.commonlib.util.FakeDataLoader;
import com.cyderix.tao.entity.resp.RespUploadPic;
import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;

/**
 * 
 * @desc 图片信息
 * 
 */

public class EntityNetPic extends EntityPicBase {

	/** 上传状态，0质检 1等待上传 2正在上传 3上传成功 4上传失败 */
	private int upload_state = 1;
	/** 图片的MD5 */
	@SerializedName(value = "PictureMd5", alternate = "picturemd5")
	private String PictureMd5;
	/** 图片名称 */
	private String PictureName;
	/** 图片Url */
	@SerializedName(value = "PictureUrl", alternate = "picturepath")
	private String PictureUrl;
	/** 图片描述 */
	@SerializedName(value = "PictureDesc", alternate = "picturedesc")
	private String PictureDesc;
	/** 图片的大图地址 */
	private String PicturePathBig;
	/** 图片库的ID */
	private String UppId;
	/** 图片默认的提示语 */
	private String defaultTip;
	/** 本地路径 */
	private String localPath;
	/**
	 * Not written to the Parcel, so a copy rebuilt from a Parcel starts with showDel false.
	 */
	private boolean showDel;

	/** 上传进度的回调 */
	private ProgressListener mIUploadProgress;

	public EntityNetPic() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; the progress listener is not carried over
	 * and comes back null.
	 */
	public EntityNetPic(Parcel in) {
		upload_state = in.readInt();
		PictureMd5 = in.readString();
		PictureName = in.readString();
		PictureUrl = in.readString();
		PictureDesc = in.readString();
		PicturePathBig = in.readString();
		UppId = in.readString();
		defaultTip = in.readString();
		localPath = in.readString();
	}

	@Override
	public int getUpload_state() {
		return upload_state;
	}

	public void setUpload_state(int upload_state) {
		this.upload_state = upload_state;
	}

	public String getPictureMd5() {
		return PictureMd5;
	}

	public void setPictureMd5(String pictureMd5) {
		PictureMd5 = pictureMd5;
	}

	public String getPictureName() {
		// Null, empty and the literal text "null" all come back as an empty string.
		return TextUtils.isEmpty(PictureName) || "null".equals(PictureName) ? ""
				: PictureName;
	}

	public void setPictureName(String pictureName) {
		PictureName = pictureName;
	}

	// 1.本地图片。2.大图。3.网络图片
	//
	public String getPictureUrl() {
		return getPictureUrl(true);
	}

	// isPreferLocal 为 false 时不取本地图片
	//
	public String getPictureUrl(boolean isPreferLocal) {
		if (isPreferLocal) {
			// Example: localPath empty and PicturePathBig "b" gives "b"; with both empty,
			// PictureUrl is returned even if null.
			return TextUtils.isEmpty(localPath) ? (TextUtils
					.isEmpty(PicturePathBig) ? PictureUrl : PicturePathBig)
					: localPath;
		} else {
			return TextUtils.isEmpty(PicturePathBig) ? PictureUrl
					: PicturePathBig;
		}
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public String getPictureDesc() {
		return PictureDesc;
	}

	public void setPictureDesc(String pictureDesc) {
		PictureDesc = pictureDesc;
	}

	public String getPicturePathBig() {
		return PicturePathBig;
	}

	public void setPicturePathBig(String picturePathBig) {
		PicturePathBig = picturePathBig;
	}

	public String getUppId() {
		return UppId;
	}

	public void setUppId(String uppId) {
		UppId = uppId;
	}

	public String getDefaultTip() {
		return defaultTip;
	}

	public void setDefaultTip(String defaultTip) {
		this.defaultTip = defaultTip;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		// Resets the state to 1 (waiting) and drops every server field, so isNetPic turns false
		// and isNeedUpload becomes true for a non-empty path.
		upload_state = 1;
		PictureMd5 = null;
		PictureName = null;
		PictureUrl = null;
		PictureDesc = null;
		PicturePathBig = null;
		UppId = null;
		defaultTip = null;
		this.localPath = localPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(upload_state);
		dest.writeString(PictureMd5);
		dest.writeString(PictureName);
		dest.writeString(PictureUrl);
		dest.writeString(PictureDesc);
		dest.writeString(PicturePathBig);
		dest.writeString(UppId);
		dest.writeString(defaultTip);
		dest.writeString(localPath);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public EntityNetPic createFromParcel(Parcel in) {
			return new EntityNetPic(in);
		}

		@Override
		public EntityNetPic[] newArray(int size) {
			return new EntityNetPic[size];
		}
	};

	@Override
	public int doResult(int status, String key, Object result) {
		// A non-empty key replaces the local path; an empty key keeps the old one.
		if (!TextUtils.isEmpty(key)) {
			localPath = key;
		}

		// Stays 1 (failure) unless the reply parses and reports success; a non-zero status, a null
		// result (whose toString throws) or any parse exception all end as failure.
		int requestStatus = 1;
		if (status == 0) {
			// 解析网络数据，保存服务器返回的图片信息
			try {
				RespUploadPic respUploadPic = (RespUploadPic) new FakeDataLoader()
						.parseEntity(result.toString(), RespUploadPic.class);
				if (respUploadPic != null && respUploadPic.isSuccess()) {
					PictureMd5 = respUploadPic.getResult().getPictureMd5();
					PictureName = respUploadPic.getResult().getPictureName();
					PictureUrl = respUploadPic.getResult().getPictureUrl();
					requestStatus = 0;
				}
			} catch (Exception e) {
			}
		}

		// Returns 0 with state 3 or 1 with state 4; localPath is kept, so getPictureUrl() still
		// prefers the local file after success.
		if (requestStatus == 1) {
			upload_state = 4;
		} else {
			upload_state = 3;
		}
		return requestStatus;
	}

	@Override
	public boolean isNeedUpload() {
		// Needs a non-http picture, a non-empty local path and a state other than 0, 2 or 3, so
		// state 1 or a failed 4 qualifies.
		return !isNetPic() && !TextUtils.isEmpty(localPath)
				&& upload_state != 0
				&& upload_state != 2
				&& upload_state != 3;
	}

	@Override
	public String getUploadFilePath() {
		return localPath;
	}

	@Override
	public void bindUploadProgress(ProgressListener progress) {
		mIUploadProgress = progress;
	}

	@Override
	public ProgressListener getUploadProgress() {
		return mIUploadProgress;
	}

	@Override
	public void destory() {
		mIUploadProgress = null;
	}

	public boolean isNetPic() {
		// Ignores localPath; a value starting with "http" also matches "https".
		String path = getPictureUrl(false);
		return !TextUtils.isEmpty(path) && path.startsWith("http");
	}

	public boolean isShowDel() {
		return showDel;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}

	public long getPhotoId() {
		// Null or empty UppId gives 0; otherwise Long.parseLong runs with no catch here, so a
		// non-numeric value throws NumberFormatException.
		return !TextUtils.isEmpty(getUppId()) ? Long.parseLong(getUppId()) : 0;
	}
}
