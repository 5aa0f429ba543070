/*
 * Holds one body color entry: a color name and two ints, one for the background color and one for
 * the text color, read and written through plain accessors. It implements Serializable, so it can
 * be put into an Android Intent or Bundle as an extra.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

public class EntityCarBodyColor implements Serializable{
    private int bgColorRes;
    private int txtColorRes;
    private String colorName;
    public int getBgColorRes() {
        return bgColorRes;
    }
    public void setBgColorRes(int bgColorRes) {
        this.bgColorRes = bgColorRes;
    }
    public int getTxtColorRes() {
        return txtColorRes;
    }
    public void setTxtColorRes(int txtColorRes) {
        this.txtColorRes = txtColorRes;
    }
    public String getColorName() {
        return colorName;
    }
    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
