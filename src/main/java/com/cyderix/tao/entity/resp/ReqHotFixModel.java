/*
 * Wraps patch information in the common response base. Result stays null until it is filled, so
 * check it before reading isupdate, versions, code or url.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * 补丁信息：是否有更新、补丁版本、校验码、下载地址
 */
public class ReqHotFixModel extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result {
        /**
         * Defaults to false, so a response without this field means there is no patch to fetch.
         */
        private boolean isupdate;
        private String versions;
        private String code;
        private String url;

        public boolean isupdate() {
            return isupdate;
        }

        public String getVersions() {
            return versions;
        }

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }
}
