/*
 * Click handler that hands its record, typed only as Object, to the statistics adapter's listener
 * with EVENT_ITEM_CLICK; the receiver has to cast it.
 */
package com.cyderix.tao.activity.adapter;

import android.view.View;

import com.cyderix.tao.base.IItemlickListener;

/**
 * A consumption record tapped: the page shows its detail.
 */
class StatisticsDetailClickListener implements View.OnClickListener {

	private final StatisticsAdapter adapter;
	private final Object record;

	StatisticsDetailClickListener(StatisticsAdapter adapter, Object record) {
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.itemlickListener(record, IItemlickListener.EVENT_ITEM_CLICK);
	}
}
