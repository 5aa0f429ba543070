/*
 * Holds one marketing material item as plain strings and is Serializable, so it can be put into an
 * Intent or written to a stream. The start and end times stay as text with no parsing here, so any
 * format check or comparison is up to the caller.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

/**
 * 微营销素材（活动）
 */
public class EntityActivity implements Serializable {
    private String dniid;
    private String title;
    private String content;
    private String starttime;
    private String endtime;
    private String shareurl;
    private String previewurl;

    public String getDniid() {
        return dniid;
    }

    public void setDniid(String dniid) {
        this.dniid = dniid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * shareurl and previewurl have getters but no setters, so nothing in this class assigns them;
     * their values can only come from filling the fields directly.
     */
    public String getShareurl() {
        return shareurl;
    }

    public String getPreviewurl() {
        return previewurl;
    }
}
