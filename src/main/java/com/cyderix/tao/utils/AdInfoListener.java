/*
 * Listener for the start-up ad response. It parses the ad for the stored screen width and hands it
 * to the data handler with code 2 in a message whose what is 2.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The start-up advertisement for this screen width (ad/getadinfo.api): message what 2 with it (null when there is none).
 */
class AdInfoListener extends DataListener {

    private final int screenWidth;

    AdInfoListener(DataManagement dataManagement, int screenWidth, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, 0);
        this.screenWidth = screenWidth;
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(2, message(2, 0, DataAnalysis.getInstance().parserAdInfo(screenWidth, response)));
    }
}
