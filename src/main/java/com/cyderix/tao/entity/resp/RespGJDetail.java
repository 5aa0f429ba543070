/*
 * Result gathers a car's descriptive strings together with nested price and sale/stock blocks,
 * each a small static holder. EntitySaleStock is the only type with logic. It turns havelimit text
 * into a boolean and flattens percentlist into two index-aligned arrays of area names and
 * percents. Prices come in two shapes: float fields in EntityNewCarPrice, and String fields in
 * EntityBuyCarPrice and EntityNearbyPrice. Every holder is filled through setters and read through
 * getters, with no validation or conversion.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

import java.util.List;

public class RespGJDetail extends EntityBase {

    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result result) {
        this.Result = result;
    }

    /**
     * One entry of Result's zhoubian list. Its price is kept as text and is not parsed or checked
     * here, so it may be null or empty.
     */
    public static class EntityNearbyPrice {
        private String cityid;
        private String cityname;
        private String price;

        public String getCityid() {
            return this.cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }


        public String getPrice() {
            return this.price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCityname() {
            return this.cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }
    }

    /**
     * These prices are primitive floats, so a field never set stays 0.0 and callers cannot tell an
     * absent value from zero.
     */
    public static class EntityNewCarPrice {
        private float guideprice;
        private float recommendprce;
        private float newcarprice;

        public float getGuideprice() {
            return this.guideprice;
        }

        public void setGuideprice(float guideprice) {
            this.guideprice = guideprice;
        }

        public float getRecommendprce() {
            return this.recommendprce;
        }

        public void setRecommendprce(float recommendprce) {
            this.recommendprce = recommendprce;
        }

        public float getNewcarprice() {
            return this.newcarprice;
        }

        public void setNewcarprice(float newcarprice) {
            this.newcarprice = newcarprice;
        }
    }

    /**
     * Shared by Result's liutong, maiche and shouche. All three values are Strings, so comparing
     * highprice with lowprice needs a null check and parsing first.
     */
    public static class EntityBuyCarPrice {
        private String highprice;
        private String lowprice;
        private String recommendprce;

        public String getHighprice() {
            return this.highprice;
        }

        public void setHighprice(String highprice) {
            this.highprice = highprice;
        }

        public String getLowprice() {
            return this.lowprice;
        }

        public void setLowprice(String lowprice) {
            this.lowprice = lowprice;
        }

        public String getRecommendprce() {
            return this.recommendprce;
        }

        public void setRecommendprce(String recommendprce) {
            this.recommendprce = recommendprce;
        }
    }

    /*
     * 用于存放饼图的两组信息
     *
     * */
    public static class EntitySaleStockPercent {
        /**
         * A primitive double, so an unset percent is 0.0. getPercentArr copies it as is, without
         * scaling or summing.
         */
        private double percent;
        private String areaname;

        public double getPercent() {
            return this.percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public String getAreaname() {
            return this.areaname;
        }

        public void setAreaname(String areaname) {
            this.areaname = areaname;
        }
    }

    /**
     * One row of EntitySaleStock's countlist. The counts and date are plain Strings that are not
     * parsed here.
     */
    public static class EntitySaleStockItem {
        private String havecount;
        private String salecount;
        private String date;

        public String getHavecount() {
            return this.havecount;
        }

        public void setHavecount(String havecount) {
            this.havecount = havecount;
        }

        public String getSalecount() {
            return this.salecount;
        }

        public void setSalecount(String salecount) {
            this.salecount = salecount;
        }

        public String getDate() {
            return this.date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Groups the countlist series, the percentlist shares and the havelimit text. Only percentlist
     * feeds the two array helpers.
     */
    public static class EntitySaleStock {
        private String havelimit;
        private List<EntitySaleStockItem> countlist;
        private List<EntitySaleStockPercent> percentlist;

        public List<EntitySaleStockItem> getCountlist() {
            return this.countlist;
        }

        public void setCountlist(List<EntitySaleStockItem> countlist) {
            this.countlist = countlist;
        }

        public List<EntitySaleStockPercent> getPercentlist() {
            return this.percentlist;
        }

        public void setPercentlist(List<EntitySaleStockPercent> percentlist) {
            this.percentlist = percentlist;
        }

        public String getHavelimit() {
            return this.havelimit;
        }

        public void setHavelimit(String havelimit) {
            this.havelimit = havelimit;
        }

        /**
         * True only when havelimit is exactly "1"; null, "0", " 1" or any other text gives false.
         * Calling equals on the literal keeps a null havelimit from throwing.
         */
        public boolean hasLimit() {
            return "1".equals(this.havelimit);
        }

        /**
         * Returns null when percentlist is null and an empty array when it is empty, so callers
         * must handle both cases. Element i is the area name of entry i and may itself be null.
         */
        public String[] getAreaArr() {
            String[] retArr = null;

            if (percentlist != null) {

                // For entries [{A, 0.6}, {B, 0.4}] this gives ["A", "B"], and getPercentArr gives
                // [0.6, 0.4]. The two arrays line up by index only if percentlist is not changed
                // between the calls.
                retArr = new String[percentlist.size()];
                for (int i = 0; i < percentlist.size(); i++) {

                    retArr[i] = percentlist.get(i).getAreaname();
                }
            }

            return retArr;
        }

        /**
         * Mirrors getAreaArr: null for a null percentlist, empty for an empty one, and element i
         * is the percent of entry i.
         */
        public double[] getPercentArr() {
            double[] retArr = null;

            if (percentlist != null) {

                retArr = new double[percentlist.size()];
                for (int i = 0; i < percentlist.size(); i++) {

                    retArr[i] = percentlist.get(i).getPercent();
                }

            }

            return retArr;
        }

    }

    /**
     * Unlike the static holders above, Result is a non-static inner class, so each instance is
     * bound to an enclosing RespGJDetail.
     */
    public class Result {

        private String carname;
        private String carpic;
        private String cityname;
        /**
         * The mileage and both dates stay raw Strings; no number or date parsing happens in this
         * class.
         */
        private String drivingmileage;
        private String id;
        private String onsaledate;
        private String querydate;
        /**
         * Null until set, so check it before calling getAreaArr, getPercentArr or hasLimit.
         */
        private EntitySaleStock cunxiao;
        private EntityBuyCarPrice liutong;
        private EntityBuyCarPrice maiche;
        private EntityBuyCarPrice shouche;
        private EntityNewCarPrice xinche;
        /**
         * Each EntityNearbyPrice carries its own cityid and cityname, separate from Result's
         * cityname.
         */
        private List<EntityNearbyPrice> zhoubian;

        public String getCarname() {
            return this.carname;
        }

        public void setCarname(String carname) {
            this.carname = carname;
        }

        public String getCarpic() {
            return this.carpic;
        }

        public void setCarpic(String carpic) {
            this.carpic = carpic;
        }

        public String getCityname() {
            return this.cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getDrivingmileage() {
            return this.drivingmileage;
        }

        public void setDrivingmileage(String drivingmileage) {
            this.drivingmileage = drivingmileage;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOnsaledate() {
            return this.onsaledate;
        }

        public void setOnsaledate(String onsaledate) {
            this.onsaledate = onsaledate;
        }

        public String getQuerydate() {
            return this.querydate;
        }

        public void setQuerydate(String querydate) {
            this.querydate = querydate;
        }

        public EntitySaleStock getCunxiao() {
            return this.cunxiao;
        }

        public void setCunxiao(EntitySaleStock cunxiao) {
            this.cunxiao = cunxiao;
        }

        public EntityBuyCarPrice getLiutong() {
            return this.liutong;
        }

        public void setLiutong(EntityBuyCarPrice liutong) {
            this.liutong = liutong;
        }

        public EntityBuyCarPrice getMaiche() {
            return this.maiche;
        }

        public void setMaiche(EntityBuyCarPrice maiche) {
            this.maiche = maiche;
        }

        public EntityBuyCarPrice getShouche() {
            return this.shouche;
        }

        public void setShouche(EntityBuyCarPrice shouche) {
            this.shouche = shouche;
        }

        public EntityNewCarPrice getXinche() {
            return this.xinche;
        }

        public void setXinche(EntityNewCarPrice xinche) {
            this.xinche = xinche;
        }

        public List<EntityNearbyPrice> getZhoubian() {
            return this.zhoubian;
        }

        public void setZhoubian(List<EntityNearbyPrice> zhoubian) {
            this.zhoubian = zhoubian;
        }
    }
}
