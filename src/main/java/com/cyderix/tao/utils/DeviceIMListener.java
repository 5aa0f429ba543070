/*
 * Builds the IM identity for a chosen contact person. The parsed token object is stamped with the
 * dealer and contact ids given at construction, then handed to the page.
 */
package com.cyderix.tao.utils;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.im.DeviceIM;
import com.cyderix.tao.im.IMManager;

/**
 * The IM token of the chosen contact person (account/gettokenim.api): 864 with the identity (its token, its dealer and contact id), 865 on failure.
 */
class DeviceIMListener extends DataListener {

    private final String dealerId;
    private final String userId;

    DeviceIMListener(DataManagement dataManagement, IDataHandler dataHandler, String dealerId, String userId) {
        super(dataManagement, dataHandler, DataManagement.DATA_DEVICE_INFO_ERROR);
        this.dealerId = dealerId;
        this.userId = userId;
    }

    @Override
    void deliver(String response) throws Exception {
        // The cast expects a DeviceIM. Any other result throws ClassCastException, which onSuccess
        // reports through fail.
        DeviceIM deviceIM = (DeviceIM) DataAnalysis.getInstance().parserDeviceIMInfo(response);
        deviceIM.setDealerId(dealerId);
        deviceIM.setlinkManId(userId);
        // The contact's display name is copied only when the IM manager's current user is this
        // same contact. Otherwise the name stays as the parser set it.
        DeviceIM chosen = IMManager.getInstance().getCurrentUser();
        if (chosen != null && userId.equals(chosen.getlinkManId()))
            deviceIM.setlinkMan(chosen.getlinkMan());
        dataHandler.loadData(DataManagement.DATA_DEVICE_INFO_RESULT, deviceIM);
    }
}
