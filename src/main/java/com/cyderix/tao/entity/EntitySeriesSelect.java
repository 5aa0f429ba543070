/*
 * Holds one car series choice: brand id, series id and series name, all as text, and it can be
 * serialized.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

public class EntitySeriesSelect implements Serializable {
    private String brandId;//1金杯2别克5奥拓
    private String serieid;//车系id
    private String seriename;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSerieid() {
        return serieid;
    }

    public void setSerieid(String serieid) {
        this.serieid = serieid;
    }

    public String getSeriename() {
        return seriename;
    }

    public void setSeriename(String seriename) {
        this.seriename = seriename;
    }

    /**
     * Always returns null, whatever the fields hold. The series name lives in seriename.
     */
    public String getCb_Name() {
        return null;
    }
}
