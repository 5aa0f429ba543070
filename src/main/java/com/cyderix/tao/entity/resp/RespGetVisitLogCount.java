/*
 * Wraps a Result holding two counts stored as strings and returned as ints by its getters.
 */
package com.cyderix.tao.entity.resp;

import android.text.TextUtils;

import com.cyderix.tao.entity.EntityBase;

public class RespGetVisitLogCount extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result result) {
        Result = result;
    }

    public class Result {
        /**
        * "MaiCheCount": 0,//买车意向数量
        */
        private String MaiCheCount;
        /**
         * "VisitLogCount": 3//意向邀约数量
         */
        private String VisitLogCount;

        /**
         * A null or empty MaiCheCount is replaced by "0" in the field itself, then parsed: "3"
         * gives 3, null gives 0; text such as "3.0" makes Integer.parseInt throw
         * NumberFormatException.
         */
        public int getMaiCheCount() {
            if (TextUtils.isEmpty(MaiCheCount))
                MaiCheCount = "0";
            return Integer.parseInt(MaiCheCount);
        }

        /**
         * Same rule as getMaiCheCount, applied to VisitLogCount.
         */
        public int getVisitLogCount() {
            if (TextUtils.isEmpty(VisitLogCount))
                VisitLogCount = "0";
            return Integer.parseInt(VisitLogCount);
        }
    }
}
