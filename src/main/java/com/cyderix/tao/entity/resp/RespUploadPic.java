/*
 * Wraps one EntityNetPic as the Result payload; getResult returns null until a value is stored.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityNetPic;

public class RespUploadPic extends EntityBase {

    private EntityNetPic Result;

    public EntityNetPic getResult() {
        return Result;
    }

    public void setResult(EntityNetPic result) {
        Result = result;
    }
}
