/*
 * Turns a car-type reply into one message for the page. Failures go out under the common list
 * error tag.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The brands, series or models of the car-type service: message what 2 with them.
 */
class BrandSeriesListener extends DataListener {

    /**
     * Handed unchanged to the brand, series or model parser along with every reply.
     */
    private final String where;

    BrandSeriesListener(DataManagement dataManagement, IDataHandler dataHandler, String where) {
        super(dataManagement, dataHandler, DataManagement.DATA_COMMON_LIST_ERROR);
        this.where = where;
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_COMMON_LIST_FINISH, message(2, 0, DataAnalysis.getInstance().parserBrandSeriesModel(where, response)));
    }
}
