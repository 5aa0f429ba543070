/*
 * Makes a ViewPager whose swipe paging is off until setScanScroll(true) is called. While disabled,
 * both touch overrides return false, so the pager neither intercepts nor handles touches and they
 * stay with its children; page changes made in code are unaffected, since only touch handling is
 * overridden.
 */
package com.cyderix.tao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MViewPager extends ViewPager {
	// 是否可以进行左右滑动的标识，默认不可以
	private boolean scanScrollEnabled = false;

	public MViewPager(Context context) {
		super(context);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean yes) {
		scanScrollEnabled = yes;
	}

	/**
	 * 触摸事件开关
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onTouchEvent(ev);
		} else {
			// Returning false declines the gesture, so no drag or fling can start a page change.
			return false;
		}
	}

	/**
	 * 触摸事件开关
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}
}
