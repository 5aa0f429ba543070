/*
 * A brand together with its series, for a picker sorted by letter. All four fields are read-only
 * here; list holds that brand's EntitySeriesSelect entries, filed under groupName.
 */
package com.cyderix.tao.entity;

import java.util.List;

/**
 * 品牌及其车系，groupName 为字母分组
 */
public class EntityBrandSelect {
    private String brandid;
    private String brandname;
    private String groupName;
    private List<EntitySeriesSelect> list;

    public String getBrandid() {
        return brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<EntitySeriesSelect> getList() {
        return list;
    }
}
