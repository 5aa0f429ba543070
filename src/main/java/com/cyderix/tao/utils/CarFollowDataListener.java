/*
 * Parses the followed-cars reply and sends its car list to the page as a list message. Here arg1
 * carries the reply's pagecount.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealVendorneedCars;

/**
 * The followed cars (carfollow/get.api), as a list message.
 */
class CarFollowDataListener extends DataListener {

    /**
     * The load type, echoed back in arg2 of the list message.
     */
    private final int dataType;

    CarFollowDataListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.CARFOLLOW_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealVendorneedCars result = DataAnalysis.getInstance().parserVendorneedCarsInfo(response);
        dataHandler.loadData(DataManagement.CARFOLLOW_FINISH, list(result.pagecount, dataType, result.carlist));
    }
}
