/*
 * Paged list of EntityActivity materials. The page and row totals come from EntityPage, and both
 * Result and the list stay null until filled.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityActivity;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

/**
 * 微营销素材列表，分页
 */
public class RespGetNewsList extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public static class Result extends EntityPage {
        private List<EntityActivity> list;

        public List<EntityActivity> getList() {
            return list;
        }
    }
}
