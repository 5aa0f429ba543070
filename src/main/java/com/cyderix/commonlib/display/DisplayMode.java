/*
 * Two display choices, FULL or NONE, with no behavior attached.
 */
package com.cyderix.commonlib.display;

/**
 * 需要展示的类型
 */
public enum DisplayMode {
	FULL,
	NONE
}
