/*
 * Wraps a MarketingDetailResult describing one car, built on EntityCarReferencePrice, with a
 * MarketingOpe block of flag strings and a paged MarketingListInfo list. The three types only
 * nest: MarketingDetailResult points to one MarketingOpe through tuiguang and one
 * MarketingListInfo through infolist, and none of them computes anything.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarReferencePrice;
import com.cyderix.tao.entity.EntityMarketingItem;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

public class RespUcarInfoDetail extends EntityBase {
    private MarketingDetailResult Result;

    public MarketingDetailResult getResult() {
        return Result;
    }

    public void setResult(MarketingDetailResult result) {
        Result = result;
    }

    /**
     * Non-static inner class extending EntityCarReferencePrice; its own fields are all strings or
     * nested objects with plain accessors, and none is validated.
     */
    public class MarketingDetailResult extends EntityCarReferencePrice {
        private String ucarid;
        /**
         * Single nested MarketingOpe; null when absent, so callers check before reading its flags.
         */
        private MarketingOpe tuiguang;
        /**
         * carinfo1 and carinfo2 are two separate free-text fields with independent accessors.
         */
        private String carinfo1;
        private String carinfo2;
        private String carname;
        private String carpic;//图片url
        /**
         * lastdate is kept as raw text; no date parsing happens here.
         */
        private String lastdate;
        private MarketingListInfo infolist; //营销记录
        /**
         * maxclick and maxpv are stored as strings, so a caller doing arithmetic must parse them.
         */
        private String maxclick;
        private String maxpv;
        private String displayprice;

        public String getDisplayprice() {
            return displayprice;
        }

        public void setDisplayprice(String displayprice) {
            this.displayprice = displayprice;
        }

        public String getCarinfo1() {
            return carinfo1;
        }

        public void setCarinfo1(String carinfo1) {
            this.carinfo1 = carinfo1;
        }

        public String getCarinfo2() {
            return carinfo2;
        }

        public void setCarinfo2(String carinfo2) {
            this.carinfo2 = carinfo2;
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

        public String getMaxclick() {
            return maxclick;
        }

        public void setMaxclick(String maxclick) {
            this.maxclick = maxclick;
        }

        public String getMaxpv() {
            return maxpv;
        }

        public void setMaxpv(String maxpv) {
            this.maxpv = maxpv;
        }

        public String getUcarid() {
            return ucarid;
        }

        public void setUcarid(String ucarid) {
            this.ucarid = ucarid;
        }

        public MarketingOpe getTuiguang() {
            return tuiguang;
        }

        public void setTuiguang(MarketingOpe tuiguang) {
            this.tuiguang = tuiguang;
        }

        /**
         * Returns the nested paged list holder; its list may itself be null even when this object
         * is present.
         */
        public MarketingListInfo getInfolist() {
            return infolist;
        }

        public void setInfolist(MarketingListInfo infolist) {
            this.infolist = infolist;
        }

        public String getLastdate() {
            return lastdate;
        }

        public void setLastdate(String lastdate) {
            this.lastdate = lastdate;
        }
    }

    /**
     * Holds two independent groups of three strings: ismarket, isrefresh and issettop, and market,
     * refresh and settop. Setting one never changes its counterpart, e.g. setIsrefresh leaves
     * refresh untouched.
     */
    public class MarketingOpe {
        private String ismarket;
        private String isrefresh;
        private String issettop;

        public String getIsmarket() {
            return ismarket;
        }

        public void setIsmarket(String ismarket) {
            this.ismarket = ismarket;
        }

        public String getIsrefresh() {
            return isrefresh;
        }

        public void setIsrefresh(String isrefresh) {
            this.isrefresh = isrefresh;
        }

        public String getIssettop() {
            return issettop;
        }

        public void setIssettop(String issettop) {
            this.issettop = issettop;
        }

        /**
         * Accessors for the second group; the backing fields are declared after these methods,
         * which Java allows.
         */
        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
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

        /**
         * Second group of fields, distinct from ismarket, isrefresh and issettop.
         */
        private String market;
        private String refresh;
        private String settop;
    }

    /**
     * Paged list of EntityMarketingItem, adding only the list to what EntityPage carries.
     */
    public class MarketingListInfo extends EntityPage {
        private List<EntityMarketingItem> list;

        public List<EntityMarketingItem> getList() {
            return list;
        }

        public void setList(List<EntityMarketingItem> list) {
            this.list = list;
        }
    }
}
