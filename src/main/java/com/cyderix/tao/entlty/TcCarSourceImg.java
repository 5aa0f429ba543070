/*
 * Tracks one car photo from a local file to a server upload. updateUploadState checks
 * isUploadServer, and if the photo is not on the server yet it posts the file at PicturePathBig as
 * a multipart request; the listener then fills PictureMd5, PictureName and PictureUrl from the
 * reply. The caller learns of progress and outcome only through numeric codes passed to
 * IDataHandler.loadData, with UppId or the result plus its target. The isUploading flag is shared
 * by these callbacks and isUploadIng.
 */
package com.cyderix.tao.entlty;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.welretec.zcore.HttpUtils;
import cn.welretec.zcore.entlty.ZUnit;
import cn.welretec.zcore.http.base.Listener;
import cn.welretec.zcore.http.error.VolleyError;
import cn.welretec.zcore.http.request.MultiPartStringRequest;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.utils.DataManagement;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TcCarSourceImg extends ZUnit {

	/**
	 * Starts true, so isUploadIng reports an upload in progress until updateUploadState, a
	 * callback or updateUploadIng clears it.
	 */
	boolean isUploading = true;
	public String PictureMd5;
	public String PictureName;
	/**源图片路径 */
	public String PicturePathBig;

	public String PictureUrl;
	
	public int UppId;
	/**操作方式 */
	public int OperateDec;

	public int imgResID;

	public int imgClickType;

	public TcCarSourceImg() {

	}

	/**
	 * Only the five fields that writeToParcel writes come back; PictureUrl, imgResID, imgClickType
	 * and isUploading keep their defaults on the receiving side.
	 */
	public TcCarSourceImg(Parcel source) {
		PictureMd5 = source.readString();
		PictureName = source.readString();
		PicturePathBig = source.readString();
		UppId = source.readInt();
		OperateDec = source.readInt();
	}
	
	private MultiPartStringRequest getMultiPartStringRequest(String url,
			final Map<String, File> files,
			final Map<String, String> stringParams, Listener<String> listener) {
		if (url == null || listener == null)
			return null;
		// method 1 = POST
		return new MultiPartStringRequest(1, url, listener) {
			
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}
			
			@Override
			public Map<String, String> getStringUploads() {
				return stringParams;
			}
		};
	}

	final boolean isInvalidToken(String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			// A reply without Status defaults to 100, so only an explicit -2 counts: {"Status":-2}
			// gives true, while unparsable text lands in a catch and gives false.
			int Status = jObject.has("Status") ? jObject.getInt("Status") : 100;
			return Status == -2;
		} catch (Exception e) {
			return false;
		}catch (OutOfMemoryError e) {
			return false;
		}
	}
	
	/**
	 * Copies each key present in the Result object onto the fields and leaves absent ones
	 * untouched.
	 */
	final boolean parserImgReuslt(String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			JSONObject jObject2 = null;
			if(jObject.has("Result")){
				jObject2 = jObject.getJSONObject("Result");
			}
			if(jObject2 != null){
				if(jObject2.has("PictureMd5")){
					PictureMd5 = jObject2.getString("PictureMd5");
				}
				
				if(jObject2.has("PictureName")){
					PictureName = jObject2.getString("PictureName");
				}
				
				if(jObject2.has("PictureUrl")){
					PictureUrl = jObject2.getString("PictureUrl");
				}
			}
		} catch (Exception e) {
		}catch (OutOfMemoryError e) {}
		// The verdict comes from the fields, not from the parse, so values kept from an earlier
		// reply still count when this one lacks them or fails to parse.
		return !TextUtils.isEmpty(PictureMd5) && !TextUtils.isEmpty(PictureName);
	}
	
	private void uploadImg(Context context, final IDataHandler handler, final Object target){
		try {
			Map<String, File> files = new HashMap<String, File>();
			files.put("file", new File(
                    PicturePathBig));
			Map<String, String> stringParams = new HashMap<String, String>();
			stringParams.put("aaa", "aaa");
			MultiPartStringRequest multiPartStringRequest = getMultiPartStringRequest(DataManagement.getInstance().getRequestUrl("ucarbasic/uploadpic.api", ""), files, stringParams, new Listener<String>() {
				
				@Override
				public void onError(VolleyError error) {
					handler.loadData(861,UppId,target);
					isUploading = false;
					System.gc();
				}
				
				@Override
				public void onPreExecute() {
					// The start and every progress tick both report 860 and set the flag again, so
					// the handler receives 860 many times during one upload.
					isUploading = true;
					handler.loadData(860,UppId,target);
				}

				@Override
				public void onProgressChange(long uploadSize, long fileSize) {
					isUploading = true;
					handler.loadData(860,UppId,target);
				}
				
				@Override
				public void onSuccess(String result) {
					// The token check runs first, so a -2 reply sends 876 and then 861 and is
					// never parsed; a reply that parses is handed over as a separate
					// TcCarSourceImg2 copy with code 859.
					if(isInvalidToken(result)){
						handler.loadData(876);
						handler.loadData(861,UppId,target);
					}else if(parserImgReuslt(result)){
						TcCarSourceImg2 carSourceImg = new TcCarSourceImg2();
						carSourceImg.PictureMd5 = PictureMd5;
						carSourceImg.PictureName = PictureName;
						carSourceImg.PictureUrl = PictureUrl;
						handler.loadData(859,carSourceImg,target);
					}else{
						handler.loadData(861,UppId,target);
					}
					isUploading = false;
				}
			});
			
			HttpUtils
					.getInstance()
					.newUploadQueue(
							context).add(multiPartStringRequest);
		} catch (Exception e) {
			// Failures thrown while building or queueing the request take the same 861 path as a
			// network error.
			handler.loadData(861,UppId,target);
			isUploading = false;
		}catch (OutOfMemoryError e) {
			handler.loadData(861,UppId,target);
			isUploading = false;
			System.gc();
		}
	}

	public boolean isUploadIng(){
		return isUploading;
	}
	
	/**
	 * True when imgClickType is 666 or when both PictureMd5 and PictureName are non-empty; either
	 * way updateUploadState skips the upload.
	 */
	public boolean isUploadServer() {
		return imgClickType == 666 || (!TextUtils.isEmpty(PictureMd5) && !TextUtils
				.isEmpty(PictureName));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * For PictureName "a.jpg" and PictureMd5 "f00" this gives "a.jpg,f00|"; a 666 photo with both
	 * fields null gives "null,null|", because String.valueOf and append print null as text.
	 */
	public String picInfo() {
		return isUploadServer() ? new StringBuilder(String.valueOf(PictureName)).append(",")
				.append(PictureMd5).append("|").toString() : null;
	}
	
	public void updateUploadIng(boolean isUploading){
		this.isUploading = isUploading;
	}
	
	/**
	 * A TextView target is hidden once the photo is on the server and shown otherwise, before any
	 * upload starts.
	 */
	public void updateUploadState(Context context, final IDataHandler handler,final Object target){
		boolean isUploadServer = isUploadServer();
		if(target instanceof TextView){
			((TextView)target).setVisibility(isUploadServer ? View.GONE : View.VISIBLE);
		}
		if(!isUploadServer){
			uploadImg(context, handler, target);
		}else{
			isUploading = false;
		}
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PictureMd5);
		dest.writeString(PictureName);
		dest.writeString(PicturePathBig);
		dest.writeInt(UppId);
		dest.writeInt(OperateDec);
	}

	public static final Parcelable.Creator<TcCarSourceImg> CREATOR = new Parcelable.Creator<TcCarSourceImg>() {

		@Override
		public TcCarSourceImg createFromParcel(Parcel source) {
			return new TcCarSourceImg(source);
		}

		@Override
		public TcCarSourceImg[] newArray(int size) {
			return new TcCarSourceImg[size];
		}
	};

}
