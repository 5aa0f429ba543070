/*
 * Wraps an UpdateLoginInfo that extends EntityLoginInfo.EntityAccountContent with a user id and
 * avatar string.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityLoginInfo;

public class RespUpdateLoginInfo extends EntityBase {

    /**
     * Public field, so it can be read or replaced directly as well as through the accessors.
     */
    public UpdateLoginInfo Result;

    public UpdateLoginInfo getResult() {
        return Result;
    }

    public void setResult(UpdateLoginInfo result) {
        Result = result;
    }

    /**
     * Static nested class, so it can be created without an enclosing RespUpdateLoginInfo.
     */
    public static class UpdateLoginInfo extends EntityLoginInfo.EntityAccountContent {
        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getUserAvatar() {
            return UserAvatar;
        }

        public void setUserAvatar(String userAvatar) {
            UserAvatar = userAvatar;
        }

        private String UserId;
        private String UserAvatar;
    }
}
