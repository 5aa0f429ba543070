/*
 * Runnable that calls notifyDataSetChanged on the order cars adapter so its rows redraw from the
 * current data.
 */
package com.cyderix.tao.activity.adapter;

/**
 * Redraws the help-sell list once an order's state has changed.
 */
class CarCollectStateRunnable implements Runnable {

	private final OrderCarsAdapter adapter;

	CarCollectStateRunnable(OrderCarsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.notifyDataSetChanged();
	}
}
