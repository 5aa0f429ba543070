/*
 * Wraps a list of EntityBizFilterItem as the Result payload; getResult hands back the stored list
 * itself, or null when none was set.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityBizFilterItem;

import java.util.List;

/**
 * 获取商机筛选项目
 */
public class RespGetSJOptions extends EntityBase {

    private List<EntityBizFilterItem> Result;

    public List<EntityBizFilterItem> getResult() {
        return Result;
    }

    public void setResult(List<EntityBizFilterItem> result) {
        Result = result;
    }
}
