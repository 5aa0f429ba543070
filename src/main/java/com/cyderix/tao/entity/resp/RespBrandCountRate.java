/*
 * Holds four ranked EntityBrandPercent lists inside BrandPercentResult and turns them into
 * labelled EntityBrandItem entries. Result is filled through setResult. getBrandItemList then
 * reads the four lists in a fixed order and pairs each with its label, so callers can walk one
 * list instead of four getters.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityBrandItem;
import com.cyderix.tao.entity.EntityBrandPercent;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌 车源量/关注度 实体
 */
public class RespBrandCountRate extends EntityBase {

    // 解析品牌车源量/关注度参数
    private BrandPercentResult Result;

    public BrandPercentResult getResult() {
        return Result;
    }

    public void setResult(BrandPercentResult result) {
        Result = result;
    }

    /**
     * 获取品牌车源量/关注度TOP 参数集合
     *
     * @return 返回 list
     */
    public List<EntityBrandItem> getBrandItemList() {
        // A new list is built on every call, so callers may change it without touching this
        // object.
        List<EntityBrandItem> list = new ArrayList<>();
        
        // With no Result, the method returns an empty list, not null. With a Result it always
        // yields exactly four items, even when some inner lists are null, because those nulls go
        // into EntityBrandItem unchanged.
        if (Result != null) {
            // Callers that index the result depend on this order: 0 wraps brandcount, 1 brandrate,
            // 2 seriescount and 3 seriesrate.
            list.add(new EntityBrandItem(Result.getBrandcount(), "品牌车源量TOP10(%)"));
            list.add(new EntityBrandItem(Result.getBrandrate(), "品牌关注度TOP10(%)"));
            list.add(new EntityBrandItem(Result.getSeriescount(), "车系车源量TOP10(%)"));
            list.add(new EntityBrandItem(Result.getSeriesrate(), "车系关注度TOP10(%)"));
        }
        return list;
    }


    /**
     * 车型 品牌车源量/关注度TOP 参数
     */
    public static class BrandPercentResult {

        /**
         * 品牌车源量TOP10
         */
        private List<EntityBrandPercent> brandcount;

        /**
         * 品牌关注度TOP10
         */
        private List<EntityBrandPercent> brandrate;

        /**
         * 车系车源量TOP10
         */
        private List<EntityBrandPercent> seriescount;

        /**
         * 车系关注度TOP10
         */
        private List<EntityBrandPercent> seriesrate;

        public List<EntityBrandPercent> getBrandcount() {
            return brandcount;
        }

        public void setBrandcount(List<EntityBrandPercent> brandcount) {
            this.brandcount = brandcount;
        }

        public List<EntityBrandPercent> getBrandrate() {
            return brandrate;
        }

        public void setBrandrate(List<EntityBrandPercent> brandrate) {
            this.brandrate = brandrate;
        }

        public List<EntityBrandPercent> getSeriescount() {
            return seriescount;
        }

        public void setSeriescount(List<EntityBrandPercent> seriescount) {
            this.seriescount = seriescount;
        }

        public List<EntityBrandPercent> getSeriesrate() {
            return seriesrate;
        }

        public void setSeriesrate(List<EntityBrandPercent> seriesrate) {
            this.seriesrate = seriesrate;
        }
    }
}
