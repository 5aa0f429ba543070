/*
 * Wraps one EntitySign as the Result payload, stored and returned unchanged by plain accessors.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntitySign;

public class RespSign extends EntityBase {
    /**
     * "Result": {"Score": 5,"SignCount": 1,"SignDays": 2,"SignInfo": {"Content": 签到成功，获得5积分”} }
     */
    private EntitySign Result;

    /**
     * Returns null until a value has been set.
     */
    public EntitySign getResult() {
        return Result;
    }

    public void setResult(EntitySign result) {
        Result = result;
    }
}
