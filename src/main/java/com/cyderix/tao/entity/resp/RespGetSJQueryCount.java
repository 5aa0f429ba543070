/*
 * Number of opportunities that match the filters; count is 0 when Result arrives without it, and
 * Result is null until set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * 符合筛选条件的商机数
 */
public class RespGetSJQueryCount extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
