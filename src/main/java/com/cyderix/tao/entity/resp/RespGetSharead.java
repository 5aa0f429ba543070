/*
 * Wraps a single EntityBanner as the Result payload; getResult returns null until a value is
 * stored.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBanner;
import com.cyderix.tao.entity.EntityBase;

public class RespGetSharead extends EntityBase {
    private EntityBanner Result;

    public EntityBanner getResult() {
        return Result;
    }

    public void setResult(EntityBanner result) {
        Result = result;
    }
}
