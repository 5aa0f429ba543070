/*
 * Hands the parsed top-placement offers to the page in a message whose what equals the finish tag.
 * An error tag of 0 keeps failures from reaching the page.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;

/**
 * The top-placement offers (ec/GetDeductionList.api): message 902.
 */
class DeductionListener extends DataListener {

    DeductionListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, 0);
    }

    @Override
    void deliver(String response) throws Exception {
        dataHandler.loadData(DataManagement.DATA_LOAD_DEDUCTION_FINISH, message(DataManagement.DATA_LOAD_DEDUCTION_FINISH, 0, DataAnalysis.getInstance().parserDeductionInfo(response)));
    }
}
