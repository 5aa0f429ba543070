/*
 * Carries a single String Result payload with plain accessors; no parsing or checking is done
 * here.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

public class RespIsWbRecodeExist extends EntityBase {
    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
