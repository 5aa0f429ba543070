/*
 * Share templates together with the title, subtitle and H5 address used for sharing.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityShareStyle;

import java.util.List;

/**
 * 分享模板列表及分享标题、副标题、H5 地址
 */
public class RespGetShareStyleList extends EntityBase {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    /**
     * Does not extend EntityPage, so it carries no page totals, unlike most Result classes here;
     * any of its four fields is null when the response leaves it out.
     */
    public static class Result {
        private List<EntityShareStyle> list;
        private String title;
        private String subtitle;
        private String shareh5;

        public List<EntityShareStyle> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getShareh5() {
            return shareh5;
        }
    }
}
