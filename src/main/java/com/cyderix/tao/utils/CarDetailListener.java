/*
 * Passes the parsed car detail object straight to the page, not wrapped in a message. Parse or
 * network failures go out under the car-detail error tag with their reason.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * A car's details for editing (ucarbasic/getcardetail.api).
 */
class CarDetailListener extends DataListener {

    CarDetailListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_CAR_DETAIL_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_CAR_DETAIL_FINISH, DataAnalysis.getInstance().parserCarDetailInfo(response));
    }
}
