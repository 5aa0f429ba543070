/*
 * Wraps one EntityGeneralizePayInfo as the Result payload, the same payload type as
 * RespGetRefreshPayInfo; getResult returns null until set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityGeneralizePayInfo;

public class RespGetSetTopPayInfo extends EntityBase {
    private EntityGeneralizePayInfo Result;

    public EntityGeneralizePayInfo getResult() {
        return Result;
    }

    public void setResult(EntityGeneralizePayInfo result) {
        Result = result;
    }
}
