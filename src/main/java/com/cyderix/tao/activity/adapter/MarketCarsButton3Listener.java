package com.cyderix.tao.activity.adapter;

import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcMarketCar;

/**
 * A car's "refresh" button: the page opens it to plan (14) or, when running, to change (15).
 */
class MarketCarsButton3Listener extends MarketCarsButton1Listener {

	/**
	 * Click handler that reuses MarketCarsButton1Listener's tag rule, with EVENT_MARKET_REFRESH as
	 * the base event.
	 */
	MarketCarsButton3Listener(MarketCarsAdapter adapter, TcMarketCar car) {
		super(adapter, car, IItemlickListener.EVENT_MARKET_REFRESH);
	}
}
