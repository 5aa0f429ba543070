/*
 * Has the same paged shape as the other car list responses, here with EntityOnSaleCarInfo entries.
 * PageCount and RowCount come from EntityPage, and UCarList is null until filled.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityOnSaleCarInfo;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

/**
 * 批量推广的在售车源，分页
 */
public class RespGetMarketingList extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result extends EntityPage {
        private List<EntityOnSaleCarInfo> UCarList;

        public List<EntityOnSaleCarInfo> getUCarList() {
            return UCarList;
        }
    }
}
