/*
 * Single horizontal row: a title that can contain HTML, a right-aligned description that fills the
 * remaining width, and an arrow image. Title, description and arrow visibility can come from XML
 * attributes at construction or from the setters. The desc field keeps the full description even
 * when setTimes shows a shortened one.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.tao.R;

/**
 * 普通Cell View: 一行, 左边标题, 右边描述和右箭头
 */
public class CustomCellView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    private ImageView arrowView;
    /** 完整的描述; 显示的文字可能被截短 */
    private String desc = "";

    public CustomCellView(Context context) {
        this(context, null);
    }

    public CustomCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.color_title_text));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        descView = new TextView(context);
        descView.setTextColor(getResources().getColor(R.color.color_content_text));
        descView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Leaves space after the title and a smaller gap before the arrow.
        descView.setPadding(padding, 0, padding / 2, 0);
        // Zero width with weight 1 makes the description take all width left over by the title and
        // arrow.
        addView(descView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.mipmap.ic_jt_ri);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomCellViewStyle);
        try {
            setTitle(a.getString(R.styleable.CustomCellViewStyle_cellTitle));
            setDesc(a.getString(R.styleable.CustomCellViewStyle_cellDesc));
            // The arrow is shown unless the attribute turns it off.
            setRightArrorVisiable(a.getBoolean(R.styleable.CustomCellViewStyle_cellArrowVisible, true));
        } finally {
            a.recycle();
        }
    }

    /**
     * 标题可带 html 标签, 如 font color
     */
    public void setTitle(String title) {
        // Null becomes empty text, since the title goes through Html.fromHtml.
        titleView.setText(title == null ? "" : Html.fromHtml(title));
    }

    public void setDesc(String desc) {
        // Null is stored as "", so getDesc never returns null.
        this.desc = desc == null ? "" : desc;
        descView.setText(this.desc);
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 显示时间列表, 超过 maxLength 个字的部分以 "..." 显示; getDesc 仍返回完整的值
     */
    public void setTimes(String times, int maxLength) {
        desc = times == null ? "" : times;
        // Example: "08:00,09:30" with maxLength 5 shows "08:00..." while desc keeps all 11
        // characters. maxLength must not be negative.
        descView.setText(desc.length() > maxLength ? desc.substring(0, maxLength) + "..." : desc);
    }

    public void setRightArrorVisiable(boolean visible) {
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
