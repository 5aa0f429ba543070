/*
 * Holds groups of EntityAreaSelect items, each tagged with a spell string, and flattens them into
 * one list through getAreaList.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityAreaSelect;
import com.cyderix.tao.entity.EntityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取省份列表
 */
public class RespGetProList extends EntityBase {

    private List<ProvResult> Result;

    public List<ProvResult> getResult() {
        return Result;
    }

    public void setResult(List<ProvResult> result) {
        Result = result;
    }


    /**
     * Appends items group by group, stamping each with its group's spell; null groups and null or
     * empty lists are skipped. Items are the same objects, changed in place, so list entries must
     * be non-null. Example: {"A", [x, y]} and {"B", []} give [x, y], both with spell "A"; a null
     * Result gives an empty list, never null.
     */
    public List<EntityAreaSelect> getAreaList() {
        List<EntityAreaSelect> result = new ArrayList<>();
        if (Result != null) {
            for (int i = 0; i < Result.size(); i++) {
                if (Result.get(i) == null || Result.get(i).getList() == null || Result.get(i).getList().size() <= 0)
                    continue;
                for (int j = 0; j < Result.get(i).getList().size(); ++j) {
                    EntityAreaSelect item = Result.get(i).getList().get(j);
                    item.setSpell(Result.get(i).getSpell());
                    result.add(item);
                }
            }
        }

        return result;
    }

    public class ProvResult {
        private String spell;
        private List<EntityAreaSelect> list;

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        public List<EntityAreaSelect> getList() {
            return list;
        }

        public void setList(List<EntityAreaSelect> list) {
            this.list = list;
        }

    }
}
