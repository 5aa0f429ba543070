/*
 * Holds the count and attention rate for one condition, with a per-item breakdown in details. The
 * numbers stay as text and are parsed only when a float getter is called.
 */
package com.cyderix.tao.entity;

import java.util.List;

/**
 * 按条件（国别、级别、价格、车龄）统计的车源量与关注度
 */
public class EntityProvCarByCondition {
    private String title;
    private String count;
    private String rate;
    private List<EntityAttentionRate> details;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public List<EntityAttentionRate> getDetails() {
        return details;
    }

    /**
     * Both float getters go through toFloat, so a missing or malformed count or rate reads as 0
     * instead of failing.
     */
    public float getFloatCount() {
        return toFloat(count);
    }

    public float getFloatRate() {
        return toFloat(rate);
    }

    /** 非数字文本按 0 计 */
    static float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
