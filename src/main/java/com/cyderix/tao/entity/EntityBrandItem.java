/*
 * Groups brand shares under a title. Both are fixed at construction, and the list is kept by
 * reference, so later edits to the caller's list show through getList.
 */
package com.cyderix.tao.entity;

import java.util.List;

/**
 * 一组品牌占比及其标题
 */
public class EntityBrandItem {
    private List<EntityBrandPercent> list;
    private String title;

    public EntityBrandItem(List<EntityBrandPercent> list, String title) {
        this.list = list;
        this.title = title;
    }

    public List<EntityBrandPercent> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }
}
