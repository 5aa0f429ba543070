/*
 * Passes the parsed description template object straight to the page, unwrapped. Load or parse
 * failures reach the page under the description error tag with their reason.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The saved description template (ucarbasic/getdestpl.api).
 */
class DescriptListener extends DataListener {

    DescriptListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_LOAD_DESCRIPT_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_LOAD_DESCRIPT_FINISH, DataAnalysis.getInstance().parserDescriptInfo(response));
    }
}
