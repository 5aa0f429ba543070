/*
 * Paged asset records. Result extends EntityPage, so the page and row totals sit beside the list,
 * and the list is null rather than empty when it is not filled.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityAssetRecord;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

/**
 * 资产记录（购买/消费），分页
 */
public class RespGetAssetRecord extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result extends EntityPage {
        private List<EntityAssetRecord> list;

        public List<EntityAssetRecord> getList() {
            return list;
        }
    }
}
