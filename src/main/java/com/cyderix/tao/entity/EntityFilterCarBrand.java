/*
 * A mutable brand or series row for the on-sale filter. count is text, so any sum or sort on it
 * has to parse it first.
 */
package com.cyderix.tao.entity;

/**
 * 在售品牌/车系筛选项；key 为字母分组，head 标记列表首项“全部”
 */
public class EntityFilterCarBrand {
    private String brandid;
    private String brandname;
    private String count;
    private String key;
    private boolean head;

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * head is false unless set, so only the leading "全部" row carries true and every other row
     * keeps the default.
     */
    public boolean isHead() {
        return head;
    }

    public void setHead(boolean head) {
        this.head = head;
    }
}
