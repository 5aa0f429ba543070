/*
 * Represents one option in a linked multi-level picker as a shown title paired with a stored
 * value. Static helpers map a list of options to its titles, find a title from a value, or find a
 * value from a title.
 */
package com.cyderix.tao.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级联动选择的Item
 */
public class EntityWheelItem {

    public EntityWheelItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    private String title;//显示的名称
    private String value;//后台用到的值

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty, so callers must check for
     * null. Otherwise the titles keep the input order, and null titles are included.
     */
    public static List<String> getTitleList(List<EntityWheelItem> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        List<String> titleList = new ArrayList<>();
        for (EntityWheelItem entityWheelItem : list) {
            titleList.add(entityWheelItem.getTitle());
        }
        return titleList;
    }

    /**
     * 获取Title
     */
    public static String getTitleByVal(List<EntityWheelItem> list, String val) {
        // For a null or empty list the result is "", not null.
        if (list == null || list.size() <= 0) {
            return "";
        }
        // An empty or null val selects the first item as the default, so getTitleByVal(list, "")
        // returns list.get(0).getTitle(). A non-empty val that matches nothing gives "".
        if (!TextUtils.isEmpty(val)) {
            for (EntityWheelItem item : list) {
                // val is known to be non-empty here, so an item whose value is null simply does
                // not match. The first match wins when several items share a value.
                if (val.equals(item.getValue())) {
                    return item.getTitle();
                }
            }
            return "";
        } else {
            return list.get(0).getTitle();
        }
    }


    /**
     * 获取Value
     */
    public static String getValByTitle(List<EntityWheelItem> list, String title) {
        // Mirrors getTitleByVal with title and value swapped: "" for a null or empty list, the
        // first item for an empty title, and "" when nothing matches.
        if (list == null || list.size() <= 0) {
            return "";
        }
        if (!TextUtils.isEmpty(title)) {
            for (EntityWheelItem item : list) {
                // When several items share a title, the first one in list order supplies the
                // returned value.
                if (title.equals(item.getTitle())) {
                    return item.getValue();
                }
            }
            return "";
        } else {
            return list.get(0).getValue();
        }
    }
}
