/*
 * SweetAlertDialog variant that uses the alert_dialog3 layout and adds helpers to constrain the
 * inherited input field. setLimitInput sets the accepted characters, setMaxLength caps the length,
 * and setInputWatcher swaps in a text watcher. setInputLimit combines all three for a price
 * between 0.2 and 999.99, and updates the dialog's content and confirm text as the entered price
 * is checked against the reference-price entity.
 */
package com.cyderix.tao.widget.sweetalert;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.entity.EntityCarReferencePrice;
import com.cyderix.tao.util.NumberInputWatcher;

public class SweetAlertDialog3 extends SweetAlertDialog {

    public SweetAlertDialog3(Context context) {
        super(context);
    }

    public SweetAlertDialog3(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public void setMyContentView() {
        setContentView(R.layout.alert_dialog3);
    }

    public void setMaxLength(int length) {
        // setFilters replaces any filters already on the field, so a later call overrides an
        // earlier length.
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(length)};
        mInputTextView.setFilters(filters);
    }

    public void setLimitInput(final int inputType, final int digitsRes) {
        // The anonymous listener reports the given input type so the keyboard matches. It resolves
        // the accepted characters from the string resource each time they are requested.
        mInputTextView.setKeyListener(new DigitsKeyListener() {

            @Override
            public int getInputType() {
                return inputType;
            }

            @Override
            protected char[] getAcceptedChars() {
                try {
                    return getContext().getResources().getString(digitsRes).toCharArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the resource lookup throws, DigitsKeyListener's default character set is used
                // instead.
                return super.getAcceptedChars();
            }

        });
    }

    private TextWatcher mInputWatcher;

    public void setInputWatcher(TextWatcher watcher) {
        // Removes only the watcher installed by a previous call, so repeated calls do not stack
        // listeners.
        if (mInputWatcher != null) {
            mInputTextView.removeTextChangedListener(mInputWatcher);
        }
        mInputWatcher = watcher;
        mInputTextView.addTextChangedListener(watcher);
    }

    public void setInputLimit(final EntityCarReferencePrice content) {

        // With a null entity, no limits are applied by this method.
        if (content != null) {

            //限制输入浮点型
            setLimitInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, R.string.input_type_1);
            //数字输入最大长度
            setMaxLength(6);
            //限制输入范围
            setInputWatcher(new NumberInputWatcher(mInputTextView, 0.2, 999.99, new NumberInputWatcher.InputLimitListener() {

                @Override
                public void textChangedCallBack(int type) {
                    // The type argument is ignored, and the same range message is shown for any
                    // value.
                    ToastUtil.show(getContext(), "输入价格应在0.2-999.99万元");
                }

                @Override
                public void textChangedAfter(String text) {
                    // Above the maximum, the entity is enabled and a warning asks for
                    // confirmation. Below the minimum, it is disabled and the confirm text is left
                    // unchanged. If none of the three checks match, the dialog text stays as it
                    // was.
                    if (content.isNeedVerifyPrice()) {
                        if (content.isMax(text)) {
                            setContentText("<font color=#ff9933>超出参考价范围需要审核</font>");
                            setConfirmText("仍然修改");
                            content.setEnable(true);

                        } else if (content.isMin(text)) {
                            content.setEnable(false);
                            setContentText(content.getMessageDesc());

                        } else if (content.verifyPrice(text)) {
                            setContentText(content.getMessageDesc());
                            setConfirmText("确定修改");
                            content.setEnable(true);
                        }
                    } else {
                        // Without verification, the entity's enable flag is not touched.
                        setContentText(content.getMessageDesc());
                        setConfirmText("确定修改");
                    }
                }
            }));
        }
    }


}
