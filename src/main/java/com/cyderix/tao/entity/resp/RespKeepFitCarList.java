/*
 * Wraps a list of EntityCarSelect as the Result payload; the list is stored and returned as the
 * same reference, or null if unset.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarSelect;

import java.util.List;

public class RespKeepFitCarList extends EntityBase {
    private List<EntityCarSelect> Result;

    public List<EntityCarSelect> getResult() {
        return Result;
    }

    public void setResult(List<EntityCarSelect> result) {
        Result = result;
    }
}
