/*
 * TextWatcher that keeps an EditText's number within the maximum and at most two decimals.
 * beforeTextChanged saves the text before each edit. afterTextChanged classifies the new text and
 * restores the saved text when the number is too large or has too many decimals. The listener is
 * told the violation type and, for accepted or below-minimum text, the new text.
 */
package com.cyderix.tao.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 数字输入范围限制：超出最大值或多于两位小数时撤回本次输入
 */
public class NumberInputWatcher implements TextWatcher {

    public interface InputLimitListener {
        /**
         * @param type 0 大于最大值，1 小于最小值，2 多于两位小数
         */
        void textChangedCallBack(int type);

        void textChangedAfter(String text);
    }

    private final EditText editText;
    private final double min;
    private final double max;
    private final InputLimitListener listener;
    /**
     * Starts empty and is replaced before every change, including changes made by setText in this
     * class.
     */
    private String lastText = "";

    public NumberInputWatcher(EditText editText, double min, double max, InputLimitListener listener) {
        this.editText = editText;
        this.min = min;
        this.max = max;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int type = -1;
        // Empty text and a lone "." are not checked, so type stays -1 and they reach
        // textChangedAfter.
        if (text.length() > 0 && !".".equals(text)) {
            int dot = text.indexOf('.');
            double value;
            try {
                value = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                // Unparseable text such as "-" counts as 0 and is then compared with min.
                value = 0;
            }
            // The decimal check comes before the range check. Example: "12.345" has its dot at
            // index 2, and 6-2-1 = 3 > 2, so it is type 2 even when within range.
            if (dot >= 0 && text.length() - dot - 1 > 2) {
                type = 2;
            } else if (value > max) {
                type = 0;
            } else if (value < min) {
                type = 1;
            }
        }
        // Below-minimum text is only reported, not undone, so with min 10 the user can still type
        // "1" on the way to "15".
        if (type == 0 || type == 2) {
            // 撤回本次输入，重设文本会再次回调本方法
            editText.setText(lastText);
            // Puts the caret at the end of the restored text.
            editText.setSelection(editText.length());
        }
        // When input was undone, the nested call from setText has already run. The listener
        // therefore gets textChangedAfter with the restored text before this violation callback.
        if (type >= 0 && listener != null) {
            listener.textChangedCallBack(type);
        }
        if ((type == -1 || type == 1) && listener != null) {
            listener.textChangedAfter(text);
        }
    }
}
