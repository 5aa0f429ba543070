/*
 * Holds the texts a WheelView shows, one per row. A null list becomes an empty one, and a lookup
 * outside the list returns null instead of throwing.
 */
package com.cyderix.tao.widget.wheelview;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的数据: 每一项是一段文字
 */
public class WheelAdapter {

    private final List<String> items;

    public WheelAdapter(List<String> items) {
        // The caller's list is kept as is, not copied, so later changes to it change what this
        // adapter returns.
        this.items = items != null ? items : new ArrayList<String>();
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * 越界时返回 null
     */
    public String getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
