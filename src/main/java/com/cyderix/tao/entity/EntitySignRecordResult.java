/*
 * One check-in reward entry, with day and count both kept as read-only text.
 */
package com.cyderix.tao.entity;

/**
 * 签到奖励记录
 */
public class EntitySignRecordResult {
    private String day;
    private String count;

    public String getDay() {
        return day;
    }

    public String getCount() {
        return count;
    }
}
