/*
 * Paging totals shared by the paged Result classes; both stay 0 when not filled.
 */
package com.cyderix.tao.entity;

/**
 * 分页结果的公共字段：总页数、总条数
 */
public class EntityPage {
    private int PageCount;
    private int RowCount;

    public int getPageCount() {
        return PageCount;
    }

    public int getRowCount() {
        return RowCount;
    }
}
