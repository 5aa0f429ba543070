/*
 * Carries a single String Result payload with a plain getter and setter, null until set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

public class RespGetStoreQRCode extends EntityBase {
    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
