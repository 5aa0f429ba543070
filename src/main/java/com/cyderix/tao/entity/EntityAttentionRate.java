/*
 * Pairs a label with a share that is kept as text, for lists that need both the shown value and a
 * number.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

/**
 * 名称与百分比（percent 为不带 % 的数字文本）
 */
public class EntityAttentionRate implements Serializable {
    private String name;
    private String percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    /**
     * Uses the lenient parser shared with EntityProvCarByCondition. "12.5" gives 12.5f, while
     * null, empty text or "12.5%" give 0 instead of throwing.
     */
    public float getFloatPercent() {
        return EntityProvCarByCondition.toFloat(percent);
    }
}
