/*
 * Describes one share template: ordering and flag integers, a page path, a name and a picture,
 * plus a selection flag. Plain getters and setters read and write each value, with no checks.
 */
package com.cyderix.tao.entity;

//获取分享模板
public class EntityShareStyle {
    /**
     * s_Isnew : 1
     * s_Sort : 1
     * s_Tempid : 1
     * s_Nocover : 4
     * s_H5src : target.html
     * s_Tempname : title1
     */
    private int isnew;
    /**
     * Kept as an int, so an order between templates can be compared numerically. The class itself
     * does no sorting.
     */
    private int sort;
    private int tempid;
    private int nocover;
    /**
     * A page path such as "target.html" from the sample above, stored without any validation.
     */
    private String h5src;
    private String tempname;
    private String temppic;

    /**
     * Not among the keys in the sample block. It is changed only through setSelect and read
     * through isSelect.
     */
    private boolean isSelect; //选中

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTempid() {
        return tempid;
    }

    public void setTempid(int tempid) {
        this.tempid = tempid;
    }

    /**
     * Getter and setter use the lowercase "nocover" spelling, unlike the camel-case names
     * elsewhere in the class.
     */
    public int getnocover() {
        return nocover;
    }

    public void setnocover(int nocover) {
        this.nocover = nocover;
    }

    public String getH5src() {
        return h5src;
    }

    public void setH5src(String h5src) {
        this.h5src = h5src;
    }

    public String getTempname() {
        return tempname;
    }

    public void setTempname(String tempname) {
        this.tempname = tempname;
    }

    public String getTemppic() {
        return temppic;
    }

    public void setTemppic(String temppic) {
        this.temppic = temppic;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
