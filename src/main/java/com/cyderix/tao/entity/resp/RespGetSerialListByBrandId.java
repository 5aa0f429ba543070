/*
 * Holds a list of EntityCarSeria as the Result payload, exposed through a getter only.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarSeria;

import java.util.List;

public class RespGetSerialListByBrandId extends EntityBase {
    private List<EntityCarSeria> Result;

    public List<EntityCarSeria> getResult() {
        return Result;
    }
}
