/*
 * Describes one local photo folder. The image list and the cover path are set separately, so
 * nothing ties topImgPath to an entry of childList.
 */
package com.cyderix.tao.entity;

import java.util.ArrayList;

/**
 * 本地相册目录：目录路径、其中的图片、封面图
 */
public class EntityDirAlbum {
    private String dirName;
    private ArrayList<String> childList;
    private String topImgPath;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public ArrayList<String> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<String> childList) {
        this.childList = childList;
    }

    /**
     * Gives 0 before any list is set, as well as for an empty list, so callers can show a count
     * without a null check.
     */
    public int getChildCount() {
        return childList == null ? 0 : childList.size();
    }

    public String getTopImgPath() {
        return topImgPath;
    }

    public void setTopImgPath(String topImgPath) {
        this.topImgPath = topImgPath;
    }
}
