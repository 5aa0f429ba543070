/*
 * Holds one car brand as four strings (id, name, group name and spelling) with plain getters and
 * setters. No value is derived or checked.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;

public class EntityCarBrand implements Serializable {

    // Bs_id;品牌id
    private String Bs_Id;

    // Bs_Name;品牌名
    private String Bs_Name;

    // GroupName;拼音分组
    private String GroupName;

    // Spell;品牌拼写
    private String Spell;

    public String getBs_Id() {
        return Bs_Id;
    }

    /**
     * The parameter is spelled bs_id, but it writes the field Bs_Id, the same field getBs_Id
     * reads, so the underscore names in the accessors follow the field names exactly.
     */
    public void setBs_Id(String bs_id) {
        Bs_Id = bs_id;
    }

    public String getBs_Name() {
        return Bs_Name;
    }

    public void setBs_Name(String bs_Name) {
        Bs_Name = bs_Name;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getSpell() {
        return Spell;
    }

    public void setSpell(String spell) {
        Spell = spell;
    }
}
