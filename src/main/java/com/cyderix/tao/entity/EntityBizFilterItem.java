/*
 * One node of a filter tree; subs holds items of the same type, so trees of any depth are possible
 * and nothing here guards a null subs.
 */
package com.cyderix.tao.entity;

import java.util.List;

/**
 * 商机筛选项：key 为显示文字，value 为提交值，subs 为下级选项
 */
public class EntityBizFilterItem {
    private String key;
    private String value;
    private List<EntityBizFilterItem> subs;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public List<EntityBizFilterItem> getSubs() {
        return subs;
    }
}
