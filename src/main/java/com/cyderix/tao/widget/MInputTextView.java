/*
 * Single-line text field with no background that can switch between plain and password input.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * 单行输入框，可切换明文/密文显示
 */
public class MInputTextView extends EditText {

    /**
     * Only records the last setInputCiphertext call; it starts false without the input type ever
     * being set.
     */
    private boolean inputCiphertext;

    public MInputTextView(Context context) {
        super(context);
        setSingleLine(true);
        // Color 0 is fully transparent, which removes the field's default background.
        setBackgroundColor(0);
    }

    public void setInputCiphertext(boolean ciphertext) {
        inputCiphertext = ciphertext;
        // The password variation makes the field hide typed characters, and the normal variation
        // shows them.
        setInputType(InputType.TYPE_CLASS_TEXT
                | (ciphertext ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL));
    }

    public boolean isInputCiphertext() {
        return inputCiphertext;
    }
}
