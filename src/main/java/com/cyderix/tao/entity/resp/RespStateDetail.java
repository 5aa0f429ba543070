/*
 * Wraps an EntityStateDetailResult that pairs a ucarserialnumber and ucarstatus string with a list
 * of EntityStateDetail entries.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityStateDetail;

import java.util.List;

public class RespStateDetail extends EntityBase {
    private EntityStateDetailResult Result;

    public EntityStateDetailResult getResult() {
        return Result;
    }

    public void setResult(EntityStateDetailResult result) {
        Result = result;
    }


    /**
     * Non-static inner class, so instances need an enclosing RespStateDetail; all three fields are
     * plain data with direct accessors and may be null.
     */
    public class EntityStateDetailResult {
        private String ucarserialnumber;
        /**
         * ucarstatus is kept as a String, not a number, so callers compare text.
         */
        private String ucarstatus;
        private List<EntityStateDetail> list;

        public List<EntityStateDetail> getList() {
            return list;
        }

        public void setList(List<EntityStateDetail> list) {
            this.list = list;
        }

        public String getUcarserialnumber() {
            return ucarserialnumber;
        }

        public void setUcarserialnumber(String ucarserialnumber) {
            this.ucarserialnumber = ucarserialnumber;
        }

        public String getUcarstatus() {
            return ucarstatus;
        }

        public void setUcarstatus(String ucarstatus) {
            this.ucarstatus = ucarstatus;
        }
    }
}
