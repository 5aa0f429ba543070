/*
 * Attaches the app's input-limiting TextWatchers to an EditText. Each call adds another watcher,
 * so calling a method twice on one field leaves both watchers active.
 */
package com.cyderix.tao.utils;

import android.widget.EditText;

public final class EditTextWatcher {
    public static void addTextWatcher(EditText editText, float minValueRang, float maxValue) {
        PriceRangeTextWatcher textWatcher = new PriceRangeTextWatcher(minValueRang,
                maxValue, editText);
        editText.addTextChangedListener(textWatcher);
    }

    public static void limitEditTextNum(final EditText editText, final int limitNum) {
        editText.addTextChangedListener(new LimitNumTextWatcher(limitNum, editText));
    }

    /**
     * @param editText
     * @param pricePoint 保留几位小数
     */
    public static void setPricePoint(final EditText editText, float pricePoint) {
        editText.addTextChangedListener(new PricePointTextWatcher(editText, pricePoint));
    }
}
