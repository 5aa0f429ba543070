/*
 * Extends the shared network EntityBase with a string Status and a message, and decides from
 * Status whether a server reply succeeded. A new instance starts with Status "-1" and an empty
 * message.
 */
package com.cyderix.tao.entity;

/**
 *
 * Data Model
 * <p>
 */
public class EntityBase extends com.cyderix.commonlib.net.entity.EntityBase {

    private final static int ERROR_CODE = -100;
    private final static int SUCCESS_CODE = 100;
    private final static int DEFAULT_CODE = -1;
    private final static int TOKEN_ERROR_CODE = -2;

    private String Status = "-1";
    private String Msg = "";

    /**
     * Maps Status to an int: null, empty or the text "null" become ERROR_CODE (-100), and
     * unparsable text becomes DEFAULT_CODE (-1). Only 100 returns true. The values -2 and -1, and
     * anything above 100, return false. Any other value, for example "0" or "-100", throws
     * IllegalStateException.
     */
    @Override
    public boolean isSuccess() {

        boolean success = false;
        int status;
        if (Status == null || "null".equals(Status) || "".equals(Status)) {
            status = ERROR_CODE;
        } else {
            status = DEFAULT_CODE;
            try {
                status = Integer.parseInt(Status);
            } catch (NumberFormatException e) {
            }
        }
        if (status == SUCCESS_CODE) {

            success = true;

        } else if (status == TOKEN_ERROR_CODE || status > SUCCESS_CODE || status == DEFAULT_CODE) {
            // not successful, but no exception for these codes
        } else {
            throw new IllegalStateException("服务器获取数据失败！");
        }
        return success;
    }

    /**
     * 是否token失效
     *
     */
    public boolean isTokenError() {
        return "-2".equals(Status);
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
