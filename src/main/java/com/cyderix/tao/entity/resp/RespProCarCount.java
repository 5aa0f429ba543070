/*
 * Wraps a list of EntityProvCarCount as the Result payload, stored and returned by reference, null
 * when never set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityProvCarCount;

import java.util.List;

public class RespProCarCount extends EntityBase{
    private List<EntityProvCarCount> Result;

    public List<EntityProvCarCount> getResult() {
        return Result;
    }

    public void setResult(List<EntityProvCarCount> result) {
        Result = result;
    }
}
