/*
 * Holds one row of marketing data: click and pv counts and their maxima as text, a date, a spend
 * record and a list of business records. The row also carries display settings, namely a row type
 * code and four show flags, which are not part of the counts. The getInt accessors parse the count
 * strings into ints through one shared helper that falls back to 0.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;
import java.util.List;

public class EntityMarketingItem implements Serializable {

    /**
     * Counts and maxima are kept as text; use the getInt accessors below to read them as numbers.
     */
    private String click;
    private String pv;
    private String clickMaxCount;
    private String pvMaxCount;
    private String date;
    private String isnexted;

    private MarketingSpendInfo cost;
    /**
     * Null until set; the getter returns this same list reference, not a copy.
     */
    private List<MarketingBusinessInfo> sj;

    // ui cfg
    public static final int TYPE_NORMAL = 0x13bb; //趋势
    public static final int TYPE_FILTER = 0x13bc; // 头部 筛选
    public static final int TYPE_EMPTY = 0x13bd; // 数据为空，处理空数据格式
    public static final int TYPE_HEAD = 0x13be; // list头部

    /**
     * Starts as TYPE_NORMAL; setType() accepts any int, so nothing limits this field to the four
     * constants above.
     */
    private int mType = TYPE_NORMAL;
    /**
     * All four show flags start true, so a new item shows every section until a caller turns one
     * off.
     */
    private boolean showSpend = true;
    private boolean showExposure = true;
    private boolean showClick = true;
    private boolean showBusiness = true;

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getClickMaxCount() {
        return clickMaxCount;
    }

    public void setClickMaxCount(String clickMaxCount) {
        this.clickMaxCount = clickMaxCount;
    }

    public String getPvMaxCount() {
        return pvMaxCount;
    }

    public void setPvMaxCount(String pvMaxCount) {
        this.pvMaxCount = pvMaxCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsnexted() {
        return isnexted;
    }

    public void setIsnexted(String isnexted) {
        this.isnexted = isnexted;
    }

    public MarketingSpendInfo getCost() {
        return cost;
    }

    public void setCost(MarketingSpendInfo cost) {
        this.cost = cost;
    }

    public List<MarketingBusinessInfo> getSj() {
        return sj;
    }

    public void setSj(List<MarketingBusinessInfo> sj) {
        this.sj = sj;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public boolean isShowSpend() {
        return showSpend;
    }

    public void setShowSpend(boolean showSpend) {
        this.showSpend = showSpend;
    }

    public boolean isShowExposure() {
        return showExposure;
    }

    public void setShowExposure(boolean showExposure) {
        this.showExposure = showExposure;
    }

    public boolean isShowClick() {
        return showClick;
    }

    public void setShowClick(boolean showClick) {
        this.showClick = showClick;
    }

    public boolean isShowBusiness() {
        return showBusiness;
    }

    public void setShowBusiness(boolean showBusiness) {
        this.showBusiness = showBusiness;
    }

    /**
     * Parses decimal text to int and returns 0 for null, empty, non-numeric or out-of-range text:
     * "120" gives 120, and "1.5" gives 0 because parseInt rejects a decimal point.
     */
    private int getIntValue(String v) {
        int c = 0;
        try {
            c = Integer.parseInt(v);
        } catch (Exception e) {

        }
        return c;
    }

    public int getIntPv() {
        return getIntValue(pv);
    }

    public int getIntClick() {
        return getIntValue(click);
    }

    /**
     * getIntMaxPv and getIntMaxClick use the same 0 fallback, so a missing maximum reads as 0 and
     * cannot be told apart from a real zero.
     */
    public int getIntMaxPv() {
        return getIntValue(pvMaxCount);
    }

    public int getIntMaxClick() {
        return getIntValue(clickMaxCount);

    }

    /**
     * Inner class holding three spend figures as unparsed text; instances belong to an enclosing
     * EntityMarketingItem.
     */
    public class MarketingSpendInfo implements Serializable {
        private String jzmarket;
        private String refresh;
        private String settop;

        public String getJzmarket() {
            return jzmarket;
        }

        public void setJzmarket(String jzmarket) {
            this.jzmarket = jzmarket;
        }

        public String getRefresh() {
            return refresh;
        }

        public void setRefresh(String refresh) {
            this.refresh = refresh;
        }

        public String getSettop() {
            return settop;
        }

        public void setSettop(String settop) {
            this.settop = settop;
        }

    }

    /**
     * Inner class for one entry of the sj list; all five values, status and phone included, are
     * stored as unparsed strings.
     */
    public class MarketingBusinessInfo implements Serializable {
        private String sjid;
        private String sjstatus;
        private String sjsubtype;
        private String sjbz;
        private String phone;

        public String getSjid() {
            return sjid;
        }

        public void setSjid(String sjid) {
            this.sjid = sjid;
        }

        public String getSjstatus() {
            return sjstatus;
        }

        public void setSjstatus(String sjstatus) {
            this.sjstatus = sjstatus;
        }

        public String getSjsubtype() {
            return sjsubtype;
        }

        public void setSjsubtype(String sjsubtype) {
            this.sjsubtype = sjsubtype;
        }

        public String getSjbz() {
            return sjbz;
        }

        public void setSjbz(String sjbz) {
            this.sjbz = sjbz;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

}
