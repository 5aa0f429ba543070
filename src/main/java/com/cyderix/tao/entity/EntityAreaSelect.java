/*
 * A Serializable province or city choice. id has no setter, so it is read-only here, while name
 * and spell can be changed after the object is filled.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

/**
 * 省份/城市选择项，spell 为所属分组的拼音首字母
 */
public class EntityAreaSelect implements Serializable {
    private String id;
    private String name;
    private String spell;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
