/*
 * Paged maintenance query records, held in UCarList as EntityKeepFitRecord entries with PageCount
 * and RowCount from EntityPage; Result and the list stay null until filled.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityKeepFitRecord;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

/**
 * 维保查询记录，分页
 */
public class RespGetWBHistory extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result extends EntityPage {
        private List<EntityKeepFitRecord> UCarList;

        public List<EntityKeepFitRecord> getUCarList() {
            return UCarList;
        }
    }
}
