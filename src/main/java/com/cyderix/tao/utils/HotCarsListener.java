/*
 * Passes the parsed hot-series data straight to the page as the payload, not in a message.
 * Failures reach the page under the hot-cars error tag with their reason.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The hot-selling series of the dealer's city (hotcars/get.api).
 */
class HotCarsListener extends DataListener {

    HotCarsListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.HOTCARS_GET_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.HOTCARS_GET_FINISH, DataAnalysis.getInstance().parserHotIndexInfo(response));
    }
}
