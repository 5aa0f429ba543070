/*
 * Carries a single String Result payload through plain accessors, null until set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

public class RespValuation extends EntityBase {

    private String Result;

    public String getResult() {

        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
