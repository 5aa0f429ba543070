/*
 * Converts between dp and pixels and reads screen dimensions from the default display or from an
 * Activity's window. The width and height getters go through getDisplayMetrics2 and
 * getWindowManager and fall back to 0 on failure. The Activity-based methods read the window
 * directly.
 */
package com.cyderix.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

	/**
	 * Divide two floating-point values and round.
	 */
	public static int divideRounded(float a, float b) {
		// Adding 0.5 before the int cast rounds to the nearest integer for non-negative results;
		// for example, 7 / 2 = 3.5 becomes 4.
		return (int) ((a / b) + 0.5f);
	}

	/**
	 * Multiply two floating-point values and round.
	 */
	public static int multiplyRounded(float meters, float metersPerInchDpi) {
		return (int) ((meters * metersPerInchDpi) + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics2(Context context) {
		Display display = getWindowManager(context).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// With density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which truncates to 21 px.
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		try {
			// A null context makes getWindowManager return null, so the call on it throws inside
			// getDisplayMetrics2, and the catch below leads to a result of 0.
			DisplayMetrics dm = getDisplayMetrics2(context);
			if (dm != null)
				return dm.widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static int getScreenHeight(Context context) {
		try {
			DisplayMetrics dm = getDisplayMetrics2(context);
			if (dm != null)
				return dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static WindowManager getWindowManager(Context context) {
		if (context != null) {
			try {
				return (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 屏幕实际高度（含状态栏、导航栏）
	 */
	public static int getRealHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return metrics.heightPixels;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect r = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(r);
		// This is the top edge of the window's visible frame in screen pixels.
		return r.top;
	}
}
