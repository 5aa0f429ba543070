/*
 * Checks the text after every edit. afterTextChanged parses it as a float, and when it lands
 * outside the range, writes the bound into the same EditText and puts the cursor after it. The
 * other two callbacks do nothing.
 */
package com.cyderix.tao.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A number field kept within [minValue, maxValue]: a value above the range becomes maxValue, a
 * value below it (once typed out) becomes minValue.
 */
class PriceRangeTextWatcher implements TextWatcher {

    private final float minValue;
    private final float maxValue;
    private final EditText editText;

    PriceRangeTextWatcher(float minValue, float maxValue, EditText editText) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        float value;
        try {
            value = Float.parseFloat(s.toString());
        } catch (NumberFormatException e) {
            // Text that does not parse is left as typed, such as "" or a lone "-" or ".".
            return;
        }
        String bound = value > maxValue ? String.valueOf(maxValue)
                : value < minValue && s.length() >= String.valueOf((int) minValue).length() ? String.valueOf(minValue) : null;
        if (bound != null) {
            // setText runs this watcher again, but the bound written lies inside the range, so the
            // second pass changes nothing.
            editText.setText(bound);
            editText.setSelection(bound.length());
        }
    }
}
