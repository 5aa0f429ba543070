package com.cyderix.tao.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A number field of at most two decimals and at most maxValue: a keystroke that breaks either is
 * undone.
 */
class PricePointTextWatcher implements TextWatcher {

    private final EditText editText;
    private final float maxValue;
    /**
     * Snapshot taken in beforeTextChanged. It starts empty, so restoring it before any edit has
     * been recorded clears the field.
     */
    private String before = "";

    PricePointTextWatcher(EditText editText, float maxValue) {
        this.editText = editText;
        this.maxValue = maxValue;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        before = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the text after each edit. If the edit breaks a rule, the text saved just before
        // it is put back.
        String text = s.toString();
        int point = text.indexOf('.');
        // Counts the digits after the point. For "12.345", point is 2 and length is 6, so 6-2-1 =
        // 3, which is over 2, and the edit is undone.
        boolean tooManyDecimals = point >= 0 && text.length() - point - 1 > 2;
        boolean tooLarge = false;
        try {
            // Empty text and a lone point pass as partial input. Anything else Float cannot parse,
            // such as "1.2.3", is treated as too large and undone.
            tooLarge = !text.isEmpty() && !text.equals(".") && Float.parseFloat(text) > maxValue;
        } catch (NumberFormatException e) {
            tooLarge = true;
        }
        if (tooManyDecimals || tooLarge) {
            String previous = before;
            editText.setText(previous);
            // The caret is placed at the end of the restored text.
            editText.setSelection(previous.length());
        }
    }
}
