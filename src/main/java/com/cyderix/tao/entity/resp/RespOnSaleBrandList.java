/*
 * Wraps a list of EntityFilterCarBrand as the Result payload; getResult returns the stored list
 * reference, or null when nothing was set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityFilterCarBrand;

import java.util.List;

public class RespOnSaleBrandList extends EntityBase{
    private List<EntityFilterCarBrand> Result;

    public List<EntityFilterCarBrand> getResult() {
        return Result;
    }

    public void setResult(List<EntityFilterCarBrand> result) {
        Result = result;
    }
}
