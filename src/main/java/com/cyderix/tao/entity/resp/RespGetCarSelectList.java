/*
 * Paged cars that can be promoted. Result inherits PageCount and RowCount from EntityPage, and
 * UCarList stays null until filled, so check it before iterating.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarSelect;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

/**
 * 可推广车源列表，分页
 */
public class RespGetCarSelectList extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result extends EntityPage {
        private List<EntityCarSelect> UCarList;

        public List<EntityCarSelect> getUCarList() {
            return UCarList;
        }
    }
}
