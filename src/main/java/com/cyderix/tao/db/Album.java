package com.cyderix.tao.db;

import java.io.Serializable;

/**
 * Entity mapped to table ALBUM.
 */
public class Album implements Serializable{
    /**
     * Spelled serialVersionUid rather than serialVersionUID, so Java serialization does not use it
     * and computes its own version id.
     */
    public static final long serialVersionUid = 536871004L;
    
    /**
     * These state constants sit on Album, but ALBUM has no state column; only Photo stores a
     * state.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_DONE = 2;
    
    private Long id;
    /** Not-null value. */
    private String dirPath;
    /** Not-null value. */
    private String nickDirName;
    /** Not-null value. */
    private String realDirName;
    /** Not-null value. */
    private String createTime;
    private String realAlbumId;

    /**
     * Argument order matches the column order that AlbumDao.readEntity uses.
     */
    public Album(Long id, String dirPath, String nickDirName, String realDirName, String createTime, String realAlbumId) {
        this.id = id;
        this.dirPath = dirPath;
        this.nickDirName = nickDirName;
        this.realDirName = realDirName;
        this.createTime = createTime;
        this.realAlbumId = realAlbumId;
    }

    /**
     * A no-argument constructor leaves every field null, so the four not-null fields must be set
     * before insert.
     */
    public Album() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public String getDirPath() {
        return dirPath;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /** Not-null value. */
    public String getNickDirName() {
        return nickDirName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setNickDirName(String nickDirName) {
        this.nickDirName = nickDirName;
    }

    /** Not-null value. */
    public String getRealDirName() {
        return realDirName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRealDirName(String realDirName) {
        this.realDirName = realDirName;
    }

    /** Not-null value. */
    public String getCreateTime() {
        return createTime;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRealAlbumId() {
        return realAlbumId;
    }

    public void setRealAlbumId(String realAlbumId) {
        this.realAlbumId = realAlbumId;
    }

}
