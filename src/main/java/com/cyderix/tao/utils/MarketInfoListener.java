/*
 * Hands the parsed promotion assets to the page in a message whose what equals the finish tag.
 * Failures reach the page under the market-info error tag with their reason.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The dealer's promotion assets (account/GetMemberAsset.api): message 885.
 */
class MarketInfoListener extends DataListener {

    MarketInfoListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_MARKET_INFO_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_MARKET_INFO_FINISH, message(DataManagement.DATA_MARKET_INFO_FINISH, 0, DataAnalysis.getInstance().parserMarketInfo(response)));
    }
}
