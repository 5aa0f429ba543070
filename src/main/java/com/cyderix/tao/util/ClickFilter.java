/*
 * Debounces taps with one static timestamp shared by both checks, so a quick call to either method
 * is rejected within that method's window; rejected calls leave the timestamp unchanged.
 */
package com.cyderix.tao.util;

public class ClickFilter {
	
	private static long lastClickTime;
	
	/**
	 * 防止双击事件(500ms)
	 */
	public static boolean isRapidClick () {
	    long time = System.currentTimeMillis();
	    long timeD = time - lastClickTime;
	    if (0 < timeD && timeD < 500) {
	        return true;
	    }
	    lastClickTime = time;
	    return false;
	}

    /**
     * 防止双击事件(2000ms)
     */
	public static boolean isRapidClickLong () {
	    long time = System.currentTimeMillis();
	    long timeD = time - lastClickTime;
	    if (0 < timeD && timeD < 2000) {
	        return true;
	    }
	    lastClickTime = time;
	    return false;
	}
}
