package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The provinces and cities (city/getall.api): message what 2 with them.
 */
class AllCityListener extends DataListener {

    AllCityListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_COMMON_LIST_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        // The parsed list travels in a what-2 message under DATA_COMMON_LIST_FINISH, while
        // DATA_COMMON_LIST_ERROR is the code given to DataListener.
        dataHandler.loadData(DataManagement.DATA_COMMON_LIST_FINISH, message(2, 0, DataAnalysis.getInstance().parserCityInfo(response)));
    }
}
