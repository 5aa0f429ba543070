/*
 * Holds one status log entry: when it was created and what it says, both as text, and it can be
 * serialized.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

public class EntityStateDetail implements Serializable {
    /**
     * CreateTime :
     * 0001-01-01T00:00:00
     * VisRecord : 有新留言
     */
    private String createtime;//创建时间
    /**
     * The entry text is stored as given, with no length or null check.
     */
    private String visrecord;//内容

    public String getCreatetime() {
        return createtime;
    }

    public String getVisrecord() {
        return visrecord;
    }

    public void setCreatetime(String createTime) {
        this.createtime = createTime;
    }

    public void setVisrecord(String visRecord) {
        this.visrecord = visRecord;
    }
}
