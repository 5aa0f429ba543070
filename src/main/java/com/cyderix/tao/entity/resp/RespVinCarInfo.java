/*
 * Wraps a list of EntityVinCarInfo as the Result payload; the list reference is stored and
 * returned as is, null when unset.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityVinCarInfo;

import java.util.List;

public class RespVinCarInfo extends EntityBase {
    private List<EntityVinCarInfo> Result;

    public List<EntityVinCarInfo> getResult() {
        return Result;
    }

    public void setResult(List<EntityVinCarInfo> result) {
        Result = result;
    }
}
