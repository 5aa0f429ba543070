/*
 * Shows a row with a title and one of two mutually exclusive texts, a content text and a
 * description text, both rendered from HTML. init inflates the layout and reads the title, the
 * title color and a bold-title flag from attributes. It then applies them through the public
 * setters. setContent and setContentDesc each set their own view's visibility from whether their
 * text is empty and give the other view the opposite visibility, so the last call decides which
 * one shows.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.util.ViewUtils;

/**
 * 普通Cell View
 *
 */
public class CustomCellView3 extends LinearLayout {

    private final int noValue = -1;

    private TextView titleView;
    private TextView contentView;
    private TextView contentDescView;

    public CustomCellView3(Context context) {
        this(context,null);
    }

	/**
	 * The one-argument constructor delegates here with null attrs; obtainStyledAttributes then
	 * yields no XML values and the defaults below apply.
	 */
	public CustomCellView3(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    
    private void init(AttributeSet attrs) {
    	String title = "";
        int titleColorId = noValue;
        boolean titleStyle = false;
    	View mView=LayoutInflater.from(getContext()).inflate(R.layout.custom_cell_layout3,this);
	    titleView = (TextView)ViewUtils.findView(mView,R.id.custom_cell3_tv_title);
	    contentView = (TextView)ViewUtils.findView(mView,R.id.custom_cell3_tv_content);
        contentDescView = (TextView)ViewUtils.findView(mView,R.id.custom_cell3_tv_content_desc);
    	try {
	        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomCellViewStyle3, 0,0);
	        title = a.getString(0);
            titleColorId = a.getResourceId(1,noValue);
            titleStyle = a.getBoolean(2, false);
	        a.recycle();
    	}catch (Exception e){
    		e.printStackTrace();
    	} finally {
    		setTitle(title);
    		// After these two calls the content view is VISIBLE with empty text and the
    		// description is GONE. setContent("") shows the description, then setContentDesc("")
    		// hides it again and shows the content.
    		setContent("");
            setContentDesc("");
    		setTitleColor(titleColorId);
    		setContentColor(noValue);
            setTitleSub(titleStyle);
    	}
    }

    public void setTitleColor(int titleColorId) {
        if (titleColorId > 0){
            try {
                int titleColor = getContext().getResources().getColor(titleColorId);
                titleView.setTextColor(titleColor);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    
    public void setContentColor(int contentColorId){
    	if (contentColorId>0) {
			try {
	    		int contentColor = getContext().getResources().getColor(contentColorId);
	    		contentView.setTextColor(contentColor);
			}catch (Exception e){
	    		e.printStackTrace();
			}
		}
    }

    public void setTitle(String title){
    	// Empty or null titles are ignored, so the text already in the layout stays.
    	if (TextUtils.isEmpty(title))return;
    	titleView.setText(title);
    }

    /**
     * @param details 支持HTML
     */
    public void setContent(String details){
        contentView.setVisibility(TextUtils.isEmpty(details)?GONE:VISIBLE);
        contentView.setText(Html.fromHtml(details));
        // Example: setContent("<b>5</b>") shows the content and hides the description, while
        // setContent("") hides the content and shows the description.
        contentDescView.setVisibility(contentView.getVisibility()==VISIBLE?GONE:VISIBLE);
    }

    /**
     * @param hint 支持HTML
     */
    public void setContentHint(String hint){
        // An empty hint becomes "--", so this method always leaves the content view shown.
        setContent(TextUtils.isEmpty(hint)?"--":hint);
    }

    public void setContentDesc(String content){
        contentDescView.setVisibility(TextUtils.isEmpty(content)?GONE:VISIBLE);
        contentDescView.setText(Html.fromHtml(content));
        contentView.setVisibility(contentDescView.getVisibility()==VISIBLE?GONE:VISIBLE);
    }

    public void setTitleSub(boolean titleSub) {
        // Only true changes anything; false does not undo an earlier bold styling.
        // setTextSize(float) takes scaled pixels, so 18 means 18sp.
        if (titleSub) {
            titleView.setTextSize(18);
            setTitleColor(R.color.black);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            // Hides the description without turning the content view back on.
            contentDescView.setVisibility(GONE);
        }
    }
}
