/*
 * Paged car search results, with EntitySearchCarInfo entries in UCarList next to PageCount and
 * RowCount from EntityPage; Result and the list stay null until filled.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntitySearchCarInfo;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

/**
 * 车源搜索结果，分页
 */
public class RespGetSearchCarList extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result extends EntityPage {
        private List<EntitySearchCarInfo> UCarList;

        public List<EntitySearchCarInfo> getUCarList() {
            return UCarList;
        }
    }
}
