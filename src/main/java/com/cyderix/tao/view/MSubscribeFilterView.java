/*
 * Builds one filter row by inflating a layout into this LinearLayout, with a tip label and either
 * an icon or the chosen value. The constructor applies tip text and icon from XML attributes.
 * updateFilterViewStatus switches the row between its empty and selected looks.
 * getFilterItemContent reads the value back, and returns an empty string for the empty look.
 * updateClickEventInfo hands clicks on the whole row to a FilterClickListener.
 */
package com.cyderix.tao.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.tao.R;

/**
 * @see 自定义过滤条件的复合控件
 * 
 */
public class MSubscribeFilterView extends LinearLayout {

	public LinearLayout filterItemGroup;
	public TextView filterItemTip;
	public TextView filterItemContent;
	public ImageView filterItemIcon;
	public Drawable icon;
	public Context mContext;

	public MSubscribeFilterView(Context context, AttributeSet ats) {
		super(context, ats);
		this.mContext = context;
		// Inflating with this as the root attaches the layout, so rootView is this view and the
		// lookups search its children.
		View rootView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_subscribe_manager_filter, this);
		filterItemGroup = (LinearLayout) rootView
				.findViewById(R.id.filter_item_group);
		filterItemIcon = (ImageView) rootView.findViewById(R.id.filter_item_icon);
		filterItemContent = (TextView) rootView.findViewById(R.id.filter_item_content);
		filterItemTip = (TextView) rootView.findViewById(R.id.filter_item_tip);
		
		TypedArray ta = context.obtainStyledAttributes(ats, R.styleable.MSubscribeFilterView);
		// Index 1 holds the tip text and index 0 the icon. The layout's defaults stay when either
		// is absent.
		String filterTip = ta.getString(1);
		icon = ta.getDrawable(0);
		if(!TextUtils.isEmpty(filterTip))
			filterItemTip.setText(filterTip);
		
		if(icon != null)
			filterItemIcon.setImageDrawable(icon);
		ta.recycle();
		
	}
	
	/**
	 * 获取过滤条件展示的具体内容
	 */
	public String getFilterItemContent(){
		String filterContent;
		// A hidden value reads as no filter, which is how updateFilterViewStatus leaves the row
		// after an empty update.
		if(filterItemContent.getVisibility() == View.GONE){
			filterContent = "";
		}else{
			filterContent = filterItemContent.getText().toString();
			// Empty text and the fixed placeholder text also mean no filter.
			if(TextUtils.isEmpty(filterContent) || "\u4e0d\u9650".equals(filterContent))
				filterContent = "";
		}
		return filterContent;
	}

	/**
	 * 点击事件
	 * @param context
	 * @param filterType
	 * @param dialogTitles
	 */
	public void updateClickEventInfo(Activity context,String filterType,String[] dialogTitles){
		// Replaces any earlier click listener on this row.
		this.setOnClickListener(new FilterClickListener(this, dialogTitles, context, filterType));
	}
	
	/**
	 * 更新过滤条件的展示状态
	 * @param filterContent 展示的内容字符串
	 */
	public void updateFilterViewStatus(String filterContent){
		// Null or empty shows the icon with the normal background and colours. Anything else shows
		// the text in place of the icon, with the pressed background and selected colours.
		if(TextUtils.isEmpty(filterContent)){
			filterItemGroup.setBackgroundResource(R.drawable.subscribe_filter_group_normal);
    		filterItemContent.setVisibility(View.GONE);
    		filterItemIcon.setVisibility(View.VISIBLE);
    		filterItemContent.setTextColor(mContext.getResources().getColor(R.color.main_menu_text_normal_color));
    		filterItemTip.setTextColor(mContext.getResources().getColor(R.color.main_menu_text_normal_color));
    	}else{
    		filterItemGroup.setBackgroundResource(R.drawable.subscribe_filter_group_pressed);
    		filterItemContent.setText(filterContent);
    		filterItemContent.setVisibility(View.VISIBLE);
    		filterItemIcon.setVisibility(View.GONE);
    		filterItemContent.setTextColor(mContext.getResources().getColor(R.color.main_menu_text_selected_color));
    		filterItemTip.setTextColor(mContext.getResources().getColor(R.color.main_menu_text_selected_color));
    	}
	}
}
