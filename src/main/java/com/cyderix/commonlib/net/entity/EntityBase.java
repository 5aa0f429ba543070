/*
 * Serializable base for response entities; isSuccess reports failure unless a subclass overrides
 * it.
 */
package com.cyderix.commonlib.net.entity;

import java.io.Serializable;

/**
 * 接口返回数据的基类，子类按各自的状态字段判断是否成功
 */
public class EntityBase implements Serializable {

    public boolean isSuccess() {
        return false;
    }
}
