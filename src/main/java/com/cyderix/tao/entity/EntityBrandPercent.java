/*
 * An immutable pair of name and share; percent stays as the caller's text, with no parsing or %
 * handling here.
 */
package com.cyderix.tao.entity;

/**
 * 品牌/车系名称与占比
 */
public class EntityBrandPercent {
    private String name;
    private String percent;

    public EntityBrandPercent(String name, String percent) {
        this.name = name;
        this.percent = percent;
    }

    public String getName() {
        return name;
    }

    public String getPercent() {
        return percent;
    }
}
