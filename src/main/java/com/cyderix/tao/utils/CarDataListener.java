/*
 * Parses a car-list reply into its total and its cars, and hands them to the page as a list
 * message. Failures are reported under the car-list error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealCar;

/**
 * The dealer's cars of a state (ucarbasic/getcarlist.api), as a list message.
 */
class CarDataListener extends DataListener {

    /**
     * The caller's load type, copied into the message's arg2 so the page knows which load this is.
     */
    private final int dataType;

    CarDataListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.DATA_CARLIST_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealCar result = DataAnalysis.getInstance().parserCarsInfo(response);
        dataHandler.loadData(DataManagement.DATA_CARLIST_FINISH, list(result.totalCount, dataType, result.mTcCars));
    }
}
