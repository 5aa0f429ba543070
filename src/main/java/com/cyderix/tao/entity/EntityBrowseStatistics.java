/*
 * Holds browse statistics for a date as strings. The getters substitute defaults for missing
 * values: an empty string for the date and "0" for each count.
 */
package com.cyderix.tao.entity;

import android.text.TextUtils;

/**
 *
 * Data Model
 * <p>
 */
public class EntityBrowseStatistics {

    private String Date;
    private String ViewNum;
    private String ShowNum;

    public void setViewNum(String viewNum) {
        ViewNum = viewNum;
    }

    public void setShowNum(String showNum) {
        ShowNum = showNum;
    }

    public String getDate() {
        return TextUtils.isEmpty(Date) ? "" : Date;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either yields "0". Date has no setter in this
     * class.
     */
    public String getViewNum() {
        return TextUtils.isEmpty(ViewNum) ? "0" : ViewNum;
    }

    public String getShowNum() {
        return TextUtils.isEmpty(ShowNum) ? "0" : ShowNum;
    }
}
