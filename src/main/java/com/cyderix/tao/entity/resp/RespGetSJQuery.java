/*
 * Wraps a paged Result holding a leadsid string, a tel400count string and a list of
 * EntitySaleCarBiz entries.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityPage;
import com.cyderix.tao.entity.EntitySaleCarBiz;

import java.util.List;

public class RespGetSJQuery extends EntityBase {


    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result result) {
        Result = result;
    }

    /**
     * Non-static inner class extending EntityPage; leadsid and tel400count have getters only, so
     * within this class they can be read but not assigned.
     */
    public class Result extends EntityPage {
        private String leadsid;
        private String tel400count;
        private List<EntitySaleCarBiz> UCarList;

        public String getLeadsid() {
            return leadsid;
        }

        public String getTel400count() {
            return tel400count;
        }

        public List<EntitySaleCarBiz> getUCarList() {
            return UCarList;
        }

        public void setUCarList(List<EntitySaleCarBiz> uCarList) {
            UCarList = uCarList;
        }
    }
}
