/*
 * Delivers a model's parsed configuration items to the page, wrapped in a message. With an error
 * tag of 0, failed loads are not reported to the page.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The configuration items of a model (ctconfig/get.api): message what 1 with them.
 */
class CarConfigListener extends DataListener {

    CarConfigListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, 0);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_CTCONFIG_FINISH, message(1, 0, DataAnalysis.getInstance().parserCarConfigInfo(response)));
    }
}
