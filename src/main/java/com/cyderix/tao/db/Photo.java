/*
 * Holds one row of the PHOTO table as a serializable value object, with one field per column in
 * PhotoDao's column order. PhotoDao.readEntity fills the all-arguments constructor from a cursor,
 * while the no-argument constructor and setters build a photo for insert.
 */
package com.cyderix.tao.db;

import java.io.Serializable;

/**
 * Entity mapped to table PHOTO.
 */
public class Photo implements Serializable{
    public static final long serialVersionUid = 536871003L;
    
    /**
     * Values for the state field. Because state is a primitive int, a new Photo starts at 0, which
     * equals STATE_IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_DONE = 2;
    
    private Long id;
    /** Not-null value. */
    private String localPath;
    /**
     * May be null; the nullable text fields are stored as NULL when unset.
     */
    private String netPath;
    private int state;
    /** Not-null value. */
    private String createTime;
    /**
     * Although this is a boxed Long, it must be non-null before saving. PhotoDao unboxes it to
     * bind the NOT NULL ALBUM_ID column, which throws a NullPointerException on null.
     */
    private Long albumId;
    /**
     * Primitive, so an unset value is saved as 0 rather than NULL.
     */
    private int sortId;
    private String pictureMd5;
    private String pictureName;

    public Photo(Long id, String localPath, String netPath, int state, String createTime, Long albumId, int sortId, String pictureMd5, String pictureName) {
        this.id = id;
        this.localPath = localPath;
        this.netPath = netPath;
        this.state = state;
        this.createTime = createTime;
        this.albumId = albumId;
        this.sortId = sortId;
        this.pictureMd5 = pictureMd5;
        this.pictureName = pictureName;
    }

    public Photo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getLocalPath() {
        return localPath;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Not-null value. */
    public String getCreateTime() {
        return createTime;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getPictureMd5() {
        return pictureMd5;
    }

    public void setPictureMd5(String pictureMd5) {
        this.pictureMd5 = pictureMd5;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

}
