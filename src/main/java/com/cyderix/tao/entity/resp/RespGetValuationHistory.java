/*
 * Paged valuation history. As in the other car lists, the entries sit in UCarList with the page
 * totals from EntityPage, and Result and UCarList stay null until filled.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityValuationHistory;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

/**
 * 估价历史，分页
 */
public class RespGetValuationHistory extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result extends EntityPage {
        private List<EntityValuationHistory> UCarList;

        public List<EntityValuationHistory> getUCarList() {
            return UCarList;
        }
    }
}
