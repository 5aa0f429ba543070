/*
 * Marketing status. count defaults to 0 when Result arrives without it, which is the case in which
 * message is shown, and Result itself is null until set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * 微营销状态：count 为可推广的在售车数，为 0 时提示 message
 */
public class RespGetMicoMarketResult extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result {
        private int count;
        private String message;

        public int getCount() {
            return count;
        }

        public String getMessage() {
            return message;
        }
    }
}
