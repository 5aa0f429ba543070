/*
 * Wraps a list of EntitySignRecordResult as the Result payload; the same list reference is stored
 * and returned, null when unset.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntitySignRecordResult;

import java.util.List;

public class RespSignRecordResultList extends EntityBase {
    private List<EntitySignRecordResult> Result;

    public List<EntitySignRecordResult> getResult() {
        return Result;
    }

    public void setResult(List<EntitySignRecordResult> result) {
        Result = result;
    }
}
