/*
 * Carries a single integer count as the Result payload on top of EntityBase.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * 获取问题车源数
 */
public class RespGetProblemCount extends EntityBase {
    /**
     * "Result": 0
     */
    private int Result;

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
