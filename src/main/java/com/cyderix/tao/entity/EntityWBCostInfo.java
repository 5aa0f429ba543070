/*
 * cost and left are text. Read type first, since it decides whether they are coins or query
 * counts.
 */
package com.cyderix.tao.entity;

/**
 * 维保查询费用：type 1 车源币，2 查询次数；left 为余量
 */
public class EntityWBCostInfo {
    private int type;
    private String cost;
    private String left;

    public int getType() {
        return type;
    }

    public String getCost() {
        return cost;
    }

    public String getLeft() {
        return left;
    }
}
