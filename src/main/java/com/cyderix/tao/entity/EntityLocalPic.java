/*
 * Holds a local picture path and implements the upload overrides of EntityPicBase as no-ops: it
 * reports that no upload is needed, has no upload path and returns 0 from doResult. Parcelable
 * support writes and reads only localPicPath, so the progress listener is lost across a parcel
 * round trip.
 */
package com.cyderix.tao.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyderix.tao.uploadimage.progress.callback.ProgressListener;

public class EntityLocalPic extends EntityPicBase {

    private String localPicPath;
    private ProgressListener mIUploadProgress;

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    @Override
    public int doResult(int resultCode, String picId, Object data) {
        return 0;
    }

    @Override
    public boolean isNeedUpload() {
        return false;
    }

    @Override
    public String getUploadFilePath() {
        return null;
    }

    @Override
    public void bindUploadProgress(ProgressListener iUploadProgress) {
        mIUploadProgress = iUploadProgress;
    }

    @Override
    public ProgressListener getUploadProgress() {
        return mIUploadProgress;
    }

    /**
     * Drops the listener reference so that this object no longer keeps the listener alive.
     */
    @Override
    public void destory() {
        mIUploadProgress = null;
    }

    public EntityLocalPic(){

    }

    public EntityLocalPic(Parcel in){
        this.localPicPath = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EntityLocalPic createFromParcel(Parcel source) {
            return new EntityLocalPic(source);
        }

        @Override
        public EntityLocalPic[] newArray(int size) {
            return new EntityLocalPic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor, which reads the same single string in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.localPicPath);
    }
}
