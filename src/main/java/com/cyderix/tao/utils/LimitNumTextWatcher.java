/*
 * Caps an EditText's length by trimming the editable after every change.
 */
package com.cyderix.tao.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field to at most limitNum characters: what is typed beyond is dropped.
 */
class LimitNumTextWatcher implements TextWatcher {

    private final int limitNum;
    private final EditText editText;

    LimitNumTextWatcher(int limitNum, EditText editText) {
        this.limitNum = limitNum;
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
        if (s.length() > limitNum) {
            // Deleting from limitNum to the end keeps the first limitNum characters. Pasting 12
            // characters into a limit of 10 keeps the first 10, even when the caret was earlier.
            s.delete(limitNum, s.length());
            // The caret is moved to the end, because the trimmed text may no longer hold its old
            // position.
            editText.setSelection(s.length());
        }
    }
}
