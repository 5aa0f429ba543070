/*
 * Passes the reply's Result value to the page only when Status is 100 or missing. Any other status
 * below the token case sends nothing, and error tag 0 keeps failures silent as well.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

import org.json.JSONObject;

/**
 * The reference price of a car in a city (ucarbasic/GetPriceByCarIdAndCity.api): the reply's Result.
 */
class PriceListener extends DataListener {

    PriceListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, 0);
    }

    @Override
    void deliver(String response) throws Exception {
        JSONObject reply = status(response);
        if (ok(reply))
            dataHandler.loadData(DataManagement.DATA_GET_CAR_PRICE_FINISH, reply.opt("Result"));
    }
}
