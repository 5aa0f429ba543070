/*
 * Models one record with an int status and an int showmr flag, and derives display text and yes/no
 * checks from them. Status values 1, 2 and 3 map to fixed Chinese descriptions and to the matching
 * hasSearching or hasReport checks. The showmr values 1 and 0 drive hasShow, hasUnShow and
 * hasLink. Equality is decided by id alone, so two instances with different content but the same
 * id compare equal.
 */
package com.cyderix.tao.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class EntityKeepFitRecord implements Serializable{

    private String id;
    private String carname;
    private int status;
    private String brandname;
    private String startdate;
    private String reporturl;
    private String wbcount;
    private int wbtype;
    private int carcount;
    private int showmr;
    private String cardetail;
    private String listmessage;
    private String ucarid;
    private String vincode;
    
    public String getBrandname() {
        return brandname;
    }
    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }
    public int getCarcount() {
        return carcount;
    }
    public void setCarcount(int carcount) {
        this.carcount = carcount;
    }
    public String getCarname() {
        return carname;
    }
    public void setCarname(String carname) {
        this.carname = carname;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getListmessage() {
        return listmessage;
    }
    public void setListmessage(String listmessage) {
        this.listmessage = listmessage;
    }
    public String getReporturl() {
        return reporturl;
    }
    public void setReporturl(String reporturl) {
        this.reporturl = reporturl;
    }
    public int getShowmr() {
        return showmr;
    }
    public void setShowmr(int showmr) {
        this.showmr = showmr;
    }
    public String getStartdate() {
        return startdate;
    }
    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getVincode() {
        return vincode;
    }
    public void setVincode(String vincode) {
        this.vincode = vincode;
    }
    public String getWbcount() {
        return wbcount;
    }
    public void setWbcount(String wbcount) {
        this.wbcount = wbcount;
    }
    public int getWbtype() {
        return wbtype;
    }
    public void setWbtype(int wbtype) {
        this.wbtype = wbtype;
    }

    /**
     * Returns the in-progress text for 1, the no-record-found text for 2 and the record-found text
     * for 3. Any other status, including the default 0, yields an empty string.
     */
    public String getStatusDesc() {
        String desc = "";
        if (status == 1) {
            desc = "查询中";
        } else if (status == 2) {
            desc = "未查到维保记录";
        } else if (status == 3) {
            desc = "有维保记录";
        }
        return desc;
    }
    
    public boolean hasSearching() {
        return status == 1;
    }

    public boolean hasReport() {
        return status == 3;
    }

    /**
     * True only when showmr is 0 or 1; any other value, such as 2, makes it false.
     */
    public boolean hasLink() {
        return hasShow() || hasUnShow();
    }

    // 是否展示
    public boolean hasShow() {
        return showmr == 1;
    }
    
    public boolean hasUnShow() {
        return showmr == 0;
    }

    /**
     * setShow and setUnShow write only 1 or 0, so switching between them always keeps hasLink
     * true.
     */
    public void setShow() {
        showmr = 1;
    }
    
    public void setUnShow() {
        showmr = 0;
    }
    
    @Override
    public boolean equals(Object o) {  
        if (this == o) {  
            return true;  
        }  
        // Matches only this exact class, so subclass instances never compare equal.
        // TextUtils.equals also treats two null ids as equal.
        if (o != null && o.getClass() == EntityKeepFitRecord.class) {  
            EntityKeepFitRecord cc = (EntityKeepFitRecord) o;  
            return TextUtils.equals(this.id, cc.id);  
        }  
        return false;  
    }  

    public String getCardetail() {
        return cardetail;
    }

    public void setCardetail(String cardetail) {
        this.cardetail = cardetail;
    }

    public String getUcarid() {
        return ucarid;
    }

    public void setUcarid(String ucarid) {
        this.ucarid = ucarid;
    }
    
}
