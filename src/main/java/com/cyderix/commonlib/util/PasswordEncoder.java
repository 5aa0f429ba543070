/*
 * Turns a password into its MD5 hex digest by handing it to Md5Util.md5Hex.
 */
package com.cyderix.commonlib.util;

/**
 * 登录密码编码：32 位小写 MD5
 */
public class PasswordEncoder {

    public static String encode(String pwd) {
        return Md5Util.md5Hex(pwd);
    }
}
