/*
 * Result of submitting a maintenance query; message holds the text that comes with the status.
 */
package com.cyderix.tao.entity;

/**
 * 维保查询提交结果：status 为 1 表示成功
 */
public class EntityQueryWBResult {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
