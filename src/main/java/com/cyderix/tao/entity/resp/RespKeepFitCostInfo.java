/*
 * Wraps one EntityWBCostInfo as the Result payload; getResult returns the stored value unchanged,
 * or null when none is set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityWBCostInfo;

public class RespKeepFitCostInfo extends EntityBase {
    private EntityWBCostInfo Result;

    public EntityWBCostInfo getResult() {
        return Result;
    }

    public void setResult(EntityWBCostInfo result) {
        Result = result;
    }
}
