/*
 * Wraps one EntityGeneralizePayInfo as the Result payload of an EntityBase response; getResult
 * returns null until a value is set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityGeneralizePayInfo;

public class RespGetRefreshPayInfo extends EntityBase {
    private EntityGeneralizePayInfo Result;

    public EntityGeneralizePayInfo getResult() {
        return Result;
    }

    public void setResult(EntityGeneralizePayInfo result) {
        Result = result;
    }
}
