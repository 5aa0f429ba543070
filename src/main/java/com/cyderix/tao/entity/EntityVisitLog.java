/*
 * Holds one viewing record: the viewing and car numbers, the car's name, picture and price, the
 * customer's number, name and picture, the status and the creation time. It offers getters only,
 * so its values cannot be changed through these methods.
 */
package com.cyderix.tao.entity;

public class EntityVisitLog {
    private String UcarVisitId;//带看编号
    private String UcarId;//车源编号
    private String UcarName;//车源名称
    private String UcarPic;//车源图片
    private String UcarPrice;//价格
    private String UserId;//客户编号
    private String Name;//客户姓名
    private String PortraitUri;//客户头像
    private String Status;//带看状态
    private String CreateTime;//创建时间
    /**
     * The capital D in the method name differs from the field UcarId, but it simply returns that
     * field.
     */
    public String getUcarID() {
        return UcarId;
    }

    public String getUcarVisitId() {
        return UcarVisitId;
    }

    public String getUcarName() {
        return UcarName;
    }

    public String getUcarPic() {
        return UcarPic;
    }

    public String getUcarPrice() {
        return UcarPrice;
    }

    public String getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getPortraitUri() {
        return PortraitUri;
    }

    public String getStatus() {
        return Status;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
