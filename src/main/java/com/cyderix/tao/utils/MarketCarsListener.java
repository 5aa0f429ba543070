/*
 * Parses the promoted cars and reuses the list helper for the total and the load type. It then
 * changes the message's what to the finish tag.
 */
package com.cyderix.tao.utils;

import android.os.Message;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealMarketCar;

/**
 * The cars with their promotion states (ucarbasic/GetCarListMarket.api): message 888 with the total and the load type.
 */
class MarketCarsListener extends DataListener {

    private final int dataType;

    MarketCarsListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.DATA_MARKET_CARS_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        // The cast expects a TcRealMarketCar. Any other parser result throws, and onSuccess
        // reports it as a failure.
        TcRealMarketCar result = (TcRealMarketCar) DataAnalysis.getInstance().parserMarketCars(response);
        Message msg = list(result.totalCount, dataType, result.mTcCars);
        // list sets what to 1. Overwriting it makes the message carry the finish tag in what as
        // well as in loadData's tag.
        msg.what = DataManagement.DATA_MARKET_CARS_FINISH;
        dataHandler.loadData(DataManagement.DATA_MARKET_CARS_FINISH, msg);
    }
}
