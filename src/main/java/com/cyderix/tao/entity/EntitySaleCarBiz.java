/*
 * Holds one sales lead, mostly as text fields. Three int codes feed boolean helpers: isOutDate
 * reads sjstatus, isPublicBiz reads sjothertype and isRead reads isread. An int field that is
 * never set stays 0, so a fresh instance reports false from all three helpers.
 */
package com.cyderix.tao.entity;

public class EntitySaleCarBiz {

    private String id;//商机id
    private String name;//客户姓名
    private String phone;//客户手机号
    private String ucarid;//易车号
    private String area;//置换城市
    private String carname;//车名
    private String carpic;//车图片
    private String title1;//商机说明
    private String subtype;//商机分类
    private String time;//描述时间等
    /**
     * Flags such as isrefresh, is400call and isyouxuan are stored as text, and this class offers
     * no boolean helper for them, so callers compare the strings themselves.
     */
    private String isrefresh;//是否刷新 1刷新
    private String is400call;// 0否，1是
    public String getIsrefresh() {
        return isrefresh;
    }

    public String getIs400call() {
        return is400call;
    }

    public void setIs400call(String is400call) {
        this.is400call = is400call;
    }

    private String isyouxuan;//精选商机 1是

    public String getIsyouxuan() {
        return isyouxuan;
    }

    public void setIsyouxuan(String isyouxuan) {
        this.isyouxuan = isyouxuan;
    }

    /**
     * Like leadsid below, this is plain text that the class neither checks nor combines with any
     * other field.
     */
    private String ispublicfrom;

    public String getIspublicfrom() {
        return ispublicfrom;
    }

    public void setIspublicfrom(String ispublicfrom) {
        this.ispublicfrom = ispublicfrom;
    }

    private String leadsid;

    public String getLeadsid() {
        return leadsid;
    }

    public void setLeadsid(String leadsid) {
        this.leadsid = leadsid;
    }

    /**
     * 商机状态：    222 领取中，  1跟进中 ， 2暂缓，3.领取失败，4逾期，5打开进 ，7赢单，8输掉 11 试驾
     */
    private int sjstatus;//商机状态

    /**
     * Kept as a String, unlike the int status codes, so any comparison with "1" or "0" has to be a
     * string comparison.
     */
    private String mark;//消耗标记 1 有消耗，0 消耗标记改变
    /**
     * Read only by isPublicBiz, where 1 means true and every other value, including the default 0,
     * means false.
     */
    private int sjothertype;//(仅领取完商机的列表用到)上一个状态是否是公共商机模块(我是否领取完了该商机)

    /**
     * Never-set instances keep 0 and so count as unread in isRead.
     */
    private int isread;//0未读，1已读

    public String getIsowncar() {
        return isowncar;
    }

    public void setIsowncar(String isowncar) {
        this.isowncar = isowncar;
    }

    /**
     * The values "1" and "2" are distinct codes, not a boolean, and a null value matches neither.
     */
    private String isowncar;//1,显示，2，不显示 自己商机隐藏

    private String title2;
    private String source; //来源

    public String getUcarid() {
        return ucarid;
    }

    public void setUcarid(String ucarid) {
        this.ucarid = ucarid;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCarname() {
        return carname;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getCarpic() {
        return carpic;
    }

    public void setCarpic(String carpic) {
        this.carpic = carpic;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getSubtype() {

        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the raw code, so callers that need a state other than overdue must compare it
     * against the codes listed on the field. 0, the default, is not one of those codes.
     */
    public int getSjstatus() {

        return sjstatus;
    }

    public void setIsrefresh(String isrefresh) {
        this.isrefresh = isrefresh;
    }

    public void setSjstatus(int sjstatus) {
        this.sjstatus = sjstatus;
    }

    /**
     * True only when sjstatus is exactly 4, the overdue code in the field's status list. For
     * example, 222 (being claimed) and 1 (following up) both give false.
     */
    public boolean isOutDate() {
        return sjstatus == 4;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getSjothertype() {
        return sjothertype;
    }

    public void setSjothertype(int sjothertype) {
        this.sjothertype = sjothertype;
    }

    /**
     * Only an exact 1 gives true, so a value of 2 or a never-set 0 both count as not from the
     * public module.
     */
    public boolean isPublicBiz() {
        return sjothertype == 1;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    /**
     * Returns the raw int, so a value other than 0 or 1 is still visible here, while isRead treats
     * it as unread.
     */
    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    /**
     * Only isread == 1 counts as read, and every other value means unread.
     */
    public boolean isRead() {
        return isread == 1;
    }
}
