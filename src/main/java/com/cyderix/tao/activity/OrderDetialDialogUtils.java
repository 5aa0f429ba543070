/*
 * One lazily built instance serves every caller; getInstance is synchronized so that two threads
 * cannot create two instances.
 */
package com.cyderix.tao.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyderix.tao.entlty.TcMarketCarPoint;

import java.util.List;

/**
 * Shows the time points of a refresh plan in a dialog.
 */
class OrderDetialDialogUtils {

	private static OrderDetialDialogUtils instance;

	static synchronized OrderDetialDialogUtils getInstance() {
		if (instance == null)
			instance = new OrderDetialDialogUtils();
		return instance;
	}

	void showOrderCarTypeDetailDialog(Activity activity, List<TcMarketCarPoint> points) {
		// A null list gives an empty dialog; otherwise each entry's point string becomes one row,
		// in list order.
		String[] items = new String[points == null ? 0 : points.size()];
		for (int i = 0; i < items.length; i++)
			items[i] = points.get(i).point;
		// Both listeners are null, so the dialog only shows the times and then closes.
		new AlertDialog.Builder(activity).setTitle("刷新时间").setItems(items, null)
				.setPositiveButton("知道了", null).show();
	}
}
