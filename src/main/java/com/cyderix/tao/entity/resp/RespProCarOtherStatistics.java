/*
 * Wraps an EntityProCarOtherStatistics result that groups two independent lists of
 * EntityAttentionRate, named exhaustcount and mileagecount.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityAttentionRate;
import com.cyderix.tao.entity.EntityBase;

import java.util.List;

public class RespProCarOtherStatistics extends EntityBase {

    private EntityProCarOtherStatistics Result;

    public EntityProCarOtherStatistics getResult() {
        return Result;
    }

    public void setResult(EntityProCarOtherStatistics result) {
        Result = result;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing RespProCarOtherStatistics;
     * the two lists are separate fields with plain accessors, and either may be null.
     */
    public class EntityProCarOtherStatistics {
        private List<EntityAttentionRate> exhaustcount;
        private List<EntityAttentionRate> mileagecount;

        public List<EntityAttentionRate> getExhaustcount() {
            return exhaustcount;
        }

        public void setExhaustcount(List<EntityAttentionRate> exhaustcount) {
            this.exhaustcount = exhaustcount;
        }

        public List<EntityAttentionRate> getMileagecount() {
            return mileagecount;
        }

        public void setMileagecount(List<EntityAttentionRate> mileagecount) {
            this.mileagecount = mileagecount;
        }
    }
}
