/*
 * Draws a titled divider. init inflates a layout into this view, reads the title, size, color and
 * background attributes, and applies each through a setter that skips the -1 "not set" marker.
 * showDivide and hideDivide change the visibility of this whole view, because the inflated root is
 * the view itself.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

/**
 * user custom  divide
 * 用户自定义针分割线
 */
public class DivideLineView extends LinearLayout {

    private final int noValue = -1;

    private Context context;
    private View divideView;
    private TextView titleView;

    public DivideLineView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public DivideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }
    
    private void init(AttributeSet attrs) {
        String title = "";
        int titleSize = noValue;
        int titleColorId = noValue;
        int bgColorId = noValue;
        // inflate with a parent returns that parent, so divideView is this view, and the
        // background and visibility calls below act on the whole divider.
        divideView = LayoutInflater.from(context).inflate(R.layout.divide_line_layout,this);
	    titleView = (TextView) ViewUtils.findView(divideView,R.id.divide_line_tv_title);
    	try {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DivideLineViewStyle, 0,0);
	        title = a.getString(0);
	        // The dimension arrives in px and is divided by scaledDensity to get sp for
	        // setTextSize. Example: 32px at scaledDensity 2 gives 16sp. When the attribute is
	        // absent, -1 divided by the density rounds to 0 or below, and setTitleSize skips it.
	        titleSize = Math.round(a.getDimension(2,noValue) / context.getResources().getDisplayMetrics().scaledDensity);
            titleColorId = a.getResourceId(1,noValue);
	        bgColorId = a.getResourceId(8,noValue);
	        a.recycle();
    	}catch (Exception e){
    		e.printStackTrace();
    	} finally {
    		setDivideTitle(title);
    		setTitleSize(titleSize);
    		setTitleColor(titleColorId);
    		setDivideBgColor(bgColorId);
    	}
    }

    public void setTitleSize(int titleSize) {
        if (titleSize>0) {
            titleView.setTextSize(titleSize);
        }
    }

    public void setTitleColor(int titleColorId) {
        // Unlike the cell views, there is no try/catch here, so an exception from getColor reaches
        // the caller.
        if (titleColorId>0){
            int titleColor = context.getResources().getColor(titleColorId);
            titleView.setTextColor(titleColor);
        }
    }

    public void setDivideBgColor(int bgColorId) {
        if (bgColorId>0){
            int divideBgColor = context.getResources().getColor(bgColorId);
            divideView.setBackgroundColor(divideBgColor);
        }
    }

    public void setDivideTitle(String title) {
        titleView.setText(title);
    }
    
    /**
     * Makes the divider visible and replaces its title in one call.
     */
    public void showDivide(String title){
    	divideView.setVisibility(View.VISIBLE);
    	setDivideTitle(title);
    }
    
    public void hideDivide(){
    	divideView.setVisibility(View.GONE);
    }
}
