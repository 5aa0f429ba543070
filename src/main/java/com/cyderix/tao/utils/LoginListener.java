/*
 * Turns the login reply into either a dismiss signal or a failure under the update-info error tag,
 * depending on what the parser returned.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.entlty.TcLoginResult;

/**
 * The login (account/Login.api): a parsed login is kept (DataAnalysis stores it) and the page goes on to choosing the identity (803 false); a refusal shows the server's message.
 */
class LoginListener extends DataListener {

    LoginListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, DataManagement.DATA_UPDATEINFO_ERROR);
    }

    @Override
    void deliver(String response) throws Exception {
        Object result = DataAnalysis.getInstance().parserUserInfo(response);
        // Any result other than a TcLoginResult counts as a refusal, and its toString becomes the
        // failure text. A null result falls back to the generic load-failed string.
        if (result instanceof TcLoginResult)
            dataHandler.loadData(DataManagement.DATA_UPDATEINFO_DISMISS, false);
        else
            fail(result == null ? null : result.toString());
    }
}
