package com.cyderix.tao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;

/**
 * 带单选按钮的Cell: 标题, 描述, 右边单选按钮; 点击整行选中, 选中状态改变时回调 SwitchListener
 */
public class CustomCellSwitchView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    private RadioButton radioButton;
    private SwitchListener switchListener;

    public CustomCellSwitchView(Context context) {
        this(context, null);
    }

    public CustomCellSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.color_title_text));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        descView = new TextView(context);
        descView.setTextColor(getResources().getColor(R.color.color_price_text));
        descView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        descView.setPadding(padding, 0, padding, 0);
        addView(descView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        radioButton = new RadioButton(context);
        // 按钮本身不接收点击, 由整行处理; setClickable(false) 后整行也不再响应
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        addView(radioButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
                radioButton.setChecked(!radioButton.isChecked());
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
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
