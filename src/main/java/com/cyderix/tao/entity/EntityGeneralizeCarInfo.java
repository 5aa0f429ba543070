/*
 * A read-only car summary for the promotion page: the name, the picture and two title lines. None
 * of them can be set from outside this class.
 */
package com.cyderix.tao.entity;

/**
 * 推广页的车源概要
 */
public class EntityGeneralizeCarInfo {
    private String carname;
    private String carpic;
    private String cartitle1;
    private String cartitle2;

    public String getCarname() {
        return carname;
    }

    public String getCarpic() {
        return carpic;
    }

    public String getCartitle1() {
        return cartitle1;
    }

    public String getCartitle2() {
        return cartitle2;
    }
}
