/*
 * Base for pictures that can be uploaded and passed in an Intent; subclasses supply the Parcelable
 * writing and destory.
 */
package com.cyderix.tao.entity;

import android.os.Parcelable;

import com.cyderix.tao.uploadimage.progress.callback.UploadItem;

import java.io.Serializable;
import java.util.Map;

/**
 * 图片基类：可上传的条目，可放入 Intent（Parcelable / Serializable）
 */
public abstract class EntityPicBase implements UploadItem, Parcelable, Serializable {

    /** 上传时随图片提交的表单参数 */
    private Map<String, String> param;

    /**
     * Kept by reference and handed back as is by getReqParam, so it is null until set, and changes
     * the caller makes to the map afterwards still apply.
     */
    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    @Override
    public Map<String, String> getReqParam() {
        return param;
    }

    /**
     * 上传状态，见 EntityNetPic；不需上传的图片为 3（完成）
     */
    public int getUpload_state() {
        // Always 3 at this level, so a subclass counts as already uploaded unless it overrides
        // this method.
        return 3;
    }

    /** 释放进度监听 */
    public abstract void destory();
}
