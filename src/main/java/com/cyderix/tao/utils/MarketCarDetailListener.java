/*
 * Wraps the parsed promotion details in a message whose what equals the finish tag, and hands it
 * to the page. Load or parse failures go out under the market-car error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * A car's promotion details (ucarbasic/GetMarketInfoByUcar.api): message 891.
 */
class MarketCarDetailListener extends DataListener {

    MarketCarDetailListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_MARKET_CAR_INFO_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_MARKET_CAR_INFO_FINISH, message(DataManagement.DATA_MARKET_CAR_INFO_FINISH, 0, DataAnalysis.getInstance().parserMarketCarDetailInfo(response)));
    }
}
