/*
 * Maps an environment name onto an ApiConfig environment. Matching is exact and case-sensitive.
 * equals is called on the literal, so a null name changes nothing.
 */
package com.cyderix.tao;

import com.cyderix.commonlib.ApiConfig;

/**
 * 按名称切换接口环境
 */
public class AppInitializer {

    /**
     * @param env "ceshi" 测试, "emulation" 预发布, "release" 正式；其他值不改变环境
     */
    public static void configureEnvironment(String env) {
        if ("ceshi".equals(env)) {
            ApiConfig.setEnvironment(ApiConfig.Environment2.TEST);
        } else if ("emulation".equals(env)) {
            ApiConfig.setEnvironment(ApiConfig.Environment2.EMULATE);
        } else if ("release".equals(env)) {
            ApiConfig.setEnvironment(ApiConfig.Environment2.FORMAL);
        }
    }
}
