/*
 * Supplies a wheel with the integers from min to max inclusive as zero-padded text, so 7 becomes
 * "07" and 123 stays "123"; a min above max gives no items.
 */
package com.cyderix.tao.widget.wheelview;

import java.util.ArrayList;
import java.util.List;

/**
 * min 到 max (含) 的整数, 两位显示, 如 "09"
 */
public class NumericWheelAdapter extends WheelAdapter {

    public NumericWheelAdapter(int min, int max) {
        super(range(min, max));
    }

    private static List<String> range(int min, int max) {
        List<String> items = new ArrayList<String>();
        for (int i = min; i <= max; i++) {
            items.add(String.format("%02d", i));
        }
        return items;
    }
}
