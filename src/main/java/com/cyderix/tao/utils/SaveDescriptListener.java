/*
 * Parses the save reply with parserSaveDescriptInfo and passes the result to the handler under
 * DATA_SAVE_DESCRIPT_FINISH. The description text kept at construction goes along, so the receiver
 * sees what it asked to save.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * Saving the description template: true when saved, else the server's message.
 */
class SaveDescriptListener extends DataListener {

    private final String descript;

    SaveDescriptListener(DataManagement dataManagement, IDataHandler dataHandler, String descript) {
        super(dataManagement, dataHandler, DataManagement.DATA_SAVE_DESCRIPT_ERROR);
        this.descript = descript;
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_SAVE_DESCRIPT_FINISH, DataAnalysis.getInstance().parserSaveDescriptInfo(response), descript);
    }
}
