package com.cyderix.tao.activity.adapter;

import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcMarketCar;

/**
 * A car's "top placement" button: the page opens it to buy (12) or, when running, to change (13).
 */
class MarketCarsButton2Listener extends MarketCarsButton1Listener {

	/**
	 * Click handler that reuses MarketCarsButton1Listener's tag rule, with EVENT_MARKET_MARK as
	 * the base event.
	 */
	MarketCarsButton2Listener(MarketCarsAdapter adapter, TcMarketCar car) {
		super(adapter, car, IItemlickListener.EVENT_MARKET_MARK);
	}
}
