/*
 * Response to creating or completing an album; the new album id sits inside Result, which is null
 * when the response carries none.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * 新建/完成相册：返回服务器上的相册 id
 */
public class RespAddAlbum extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result {
        private String albumid;

        public String getAlbumid() {
            return albumid;
        }
    }
}
