/*
 * Cell row that swaps the arrow for a radio button holding an on/off state. A tap on the row flips
 * the button, and every change of the button's state, whether from a tap or from
 * setRadiaButtonState, goes to the SwitchListener.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 带单选按钮的Cell: 标题, 描述, 右边单选按钮(代替箭头); 点击整行选中, 选中状态改变时回调 SwitchListener
 */
public class CustomCellSwitchView extends CustomCellView {

    private RadioButton radioButton;
    private SwitchListener switchListener;

    public CustomCellSwitchView(Context context) {
        this(context, null);
    }

    public CustomCellSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button takes the arrow's place at the right end.
        setRightArrorVisiable(false);
        radioButton = new RadioButton(context);
        // 按钮本身不接收点击, 由整行处理; setClickable(false) 后整行也不再响应
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        // Added after the parent's children, so it is the last item in the row.
        addView(radioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // CompoundButton only calls this when the state actually changes, so setting the same
        // value fires nothing.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchListener != null) {
                    switchListener.onSwitchChanged(isChecked);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, so tapping a selected row clears it, unlike a normal radio
                // button.
                radioButton.setChecked(!radioButton.isChecked());
            }
        });
    }

    /**
     * 状态有变化时回调监听
     */
    public void setRadiaButtonState(boolean checked) {
        radioButton.setChecked(checked);
    }

    public void setOnSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    public interface SwitchListener {
        void onSwitchChanged(boolean status);
    }
}
