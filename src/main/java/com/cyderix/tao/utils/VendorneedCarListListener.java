/*
 * Parses the matched-car reply and sends the handler a list message. It is built from pagecount,
 * the dataType given at construction and carlist.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcRealVendorneedCars;

/**
 * The cars matching the subscriptions (vendorneed/getcarlist.api), as a list message.
 */
class VendorneedCarListListener extends DataListener {

    /**
     * Echoed unchanged into the list message; nothing here reads it.
     */
    private final int dataType;

    VendorneedCarListListener(DataManagement dataManagement, IDataHandler dataHandler, int dataType) {
        super(dataManagement, dataHandler, DataManagement.VENDORNEED_GETCARLIST_ERROR);
        this.dataType = dataType;
    }

    @Override
    void deliver(String response) throws Exception {
        TcRealVendorneedCars result = DataAnalysis.getInstance().parserVendorneedCarsInfo(response);
        // pagecount fills the first slot of list(), where the record listeners pass a total count.
        dataHandler.loadData(DataManagement.VENDORNEED_GETCARLIST_FINISH, list(result.pagecount, dataType, result.carlist));
    }
}
