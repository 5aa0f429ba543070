/*
 * Wraps one EntityQueryWBResult as the Result payload of an EntityBase response; getResult returns
 * null until a value is set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityQueryWBResult;

public class RespQueryWbByVinCode extends EntityBase {
    private EntityQueryWBResult Result;

    public EntityQueryWBResult getResult() {
        return Result;
    }

    public void setResult(EntityQueryWBResult result) {
        Result = result;
    }
}
