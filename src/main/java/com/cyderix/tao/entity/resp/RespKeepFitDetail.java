/*
 * Wraps one EntityKeepFitRecord as the Result payload of an EntityBase response, null until a
 * value is set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityKeepFitRecord;

public class RespKeepFitDetail extends EntityBase {
    private EntityKeepFitRecord Result;

    public EntityKeepFitRecord getResult() {
        return Result;
    }

    public void setResult(EntityKeepFitRecord result) {
        Result = result;
    }
}
