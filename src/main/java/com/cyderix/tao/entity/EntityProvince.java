/*
 * A province with its cities, extending EntityLoc. All three fields are read-only here, so callers
 * must check for the "----" pid before using citys.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市；pid 为 "----" 时表示不选城市
 */
public class EntityProvince extends EntityLoc implements Serializable {
    private String pid;
    private String pname;
    private List<EntityCity> citys;

    public String getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public List<EntityCity> getCitys() {
        return citys;
    }
}
