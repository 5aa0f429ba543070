/*
 * Request client whose URL is always the fixed node-list JSON endpoint, passing its constructor
 * arguments unchanged to ApiRequest.
 */
package com.cyderix.commonlib;

import com.cyderix.commonlib.net.ApiRequest;

// 获得全站的节点列表
public class AllNodesClient extends ApiRequest {

    public AllNodesClient(String tag, long expires, String enable, String dataCache) {
        super(tag, expires, enable, dataCache);
    }

    @Override
    public String getFullUrl() {
        return "https://www.v2ex.com/api/nodes/all.json";
    }

}
