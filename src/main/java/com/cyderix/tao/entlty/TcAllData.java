/*
 * Immutable ZType wrapper around a single content string that is fixed at construction.
 */
package com.cyderix.tao.entlty;

import cn.welretec.zcore.entlty.ZType;

public class TcAllData implements ZType {

    /**
     * 首页内容
     */
    private String content;

    public TcAllData(String content) {
        this.content = content;
    }


    public String getContent() {
        return content;
    }
}
