/*
 * One entry of the tools page, built through setters; picture is an int, unlike the string image
 * paths of the other types here.
 */
package com.cyderix.tao.entity;

/**
 * 工具页的一项：图标与标题
 */
public class EntityTool {
    private int picture;
    private String title;

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
