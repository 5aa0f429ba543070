/*
 * Wraps one EntityPublishDefault as the Result payload of an EntityBase response; getResult
 * returns null until a value is set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityPublishDefault;

public class RespIsCanPublishCar extends EntityBase {
    private EntityPublishDefault Result;

    public EntityPublishDefault getResult() {
        return Result;
    }

    public void setResult(EntityPublishDefault result) {
        Result = result;
    }
}
