/*
 * Wraps a list of EntityProvCarByCondition as the Result payload; the accessors store and return
 * the same list reference, null if unset.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityProvCarByCondition;

import java.util.List;

public class RespProCarByCondition extends EntityBase{
    private List<EntityProvCarByCondition> Result;

    public List<EntityProvCarByCondition> getResult() {
        return Result;
    }

    public void setResult(List<EntityProvCarByCondition> result) {
        Result = result;
    }
}
