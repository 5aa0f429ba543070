/*
 * Click handler that forwards a market car to the adapter's item listener with an event code; the
 * subclasses only change the base event.
 */
package com.cyderix.tao.activity.adapter;

import android.view.View;

import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcMarketCar;

/**
 * A car's "precise promotion" button: the page opens it to set up (10) or, when running (tag
 * "1"), to change (11).
 */
class MarketCarsButton1Listener implements View.OnClickListener {

	private final MarketCarsAdapter adapter;
	private final TcMarketCar car;
	private final int event;

	MarketCarsButton1Listener(MarketCarsAdapter adapter, TcMarketCar car) {
		this(adapter, car, IItemlickListener.EVENT_MARKET_EXTENSION);
	}

	MarketCarsButton1Listener(MarketCarsAdapter adapter, TcMarketCar car, int event) {
		this.adapter = adapter;
		this.car = car;
		this.event = event;
	}

	@Override
	public void onClick(View v) {
		// A view tag equal to "1" sends the base event plus one (for example,
		// EVENT_MARKET_EXTENSION + 1); any other tag, including null, sends the base event.
		adapter.itemClickListener.itemlickListener(car, "1".equals(v.getTag()) ? event + 1 : event);
	}
}
