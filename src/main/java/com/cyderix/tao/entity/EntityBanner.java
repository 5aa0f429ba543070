/*
 * One banner at the top of the marketing page, holding its texts, image path, target and share
 * data. Every field is read-only here, and unlike EntityActivity the class is not Serializable.
 */
package com.cyderix.tao.entity;

/**
 * 微营销页顶部广告
 */
public class EntityBanner {
    private String title;
    private String subtitle;
    private String imgpath;
    private String jumpurl;
    private String shareurl;
    private String shareicon;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getShareicon() {
        return shareicon;
    }
}
