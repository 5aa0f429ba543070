/*
 * Holds one past valuation query: the car's name and picture, city, mileage, record id, on-sale
 * date and two query time values, all as text.
 */
package com.cyderix.tao.entity;

public class EntityValuationHistory {

    private String carname;
    private String carpic;
    private String cityname;
    /**
     * Mileage stays text, so any unit suffix is kept and arithmetic on it needs parsing first.
     */
    private String drivingmileage;
    private String id;
    private String onsaledate;
    /**
     * querydate and queryday are separate fields with separate setters, and the class does not
     * derive one from the other.
     */
    private String querydate;
    private String queryday;

    public String getQueryday() {
        return queryday;
    }

    public void setQueryday(String queryday) {
        this.queryday = queryday;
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

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getDrivingmileage() {
        return drivingmileage;
    }

    public void setDrivingmileage(String drivingmileage) {
        this.drivingmileage = drivingmileage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOnsaledate() {
        return onsaledate;
    }

    public void setOnsaledate(String onsaledate) {
        this.onsaledate = onsaledate;
    }

    public String getQuerydate() {
        return querydate;
    }

    public void setQuerydate(String querydate) {
        this.querydate = querydate;
    }
}
