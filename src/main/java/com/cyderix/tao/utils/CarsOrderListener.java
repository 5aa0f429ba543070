/*
 * Parses the order-list reply and hands its orders to the page as a list message, with the reply's
 * rowcount in arg1. Failures go out under the orders error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealOrderCars;

/**
 * The help-sell orders (CarsOrder/getlist.api), as a list message.
 */
class CarsOrderListener extends DataListener {

    /**
     * The load type, echoed back in arg2 so the page knows which load this reply answers.
     */
    private final int dataType;

    CarsOrderListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.CARSORDER_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealOrderCars result = DataAnalysis.getInstance().parserOrderCarsInfo(response);
        dataHandler.loadData(DataManagement.CARSORDER_FINISH, list(result.rowcount, dataType, result.OrderList));
    }
}
