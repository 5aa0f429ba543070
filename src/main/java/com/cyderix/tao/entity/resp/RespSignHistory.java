/*
 * Wraps one EntitySignHistory as the Result payload; this class only stores it and does no
 * interpretation of the days or status values.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntitySignHistory;

public class RespSignHistory extends EntityBase {
    /**
     * "Result":{
     "Days":"3",//连续签到天数(最大3天)
     "SignInfo":
     [
     {
     "Date":"2015-12-25",//签到日期(如果签到了就显示日期，没有签到就显示"-")
     "Status":"0"
     },//签到状态(0:已签到，1:可签到，2:不可签到)
     {
     "Date":"2015-12-24",//签到日期(如果签到了就显示日期，没有签到就显示"-")
     "Status":"1"
     },//签到状态(0:已签到，1:可签到，2:不可签到)
     ….
     ]
     }
     */
    private EntitySignHistory Result;

    /**
     * Returns the stored EntitySignHistory, or null when none was set.
     */
    public EntitySignHistory getResult() {
        return Result;
    }

    public void setResult(EntitySignHistory result) {
        Result = result;
    }
}
