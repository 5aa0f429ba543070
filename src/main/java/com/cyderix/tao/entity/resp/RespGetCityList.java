/*
 * Extends EntityBase with a list of EntityAreaSelect entries. The setter keeps the caller's own
 * list, so later changes to that list show through getResult.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityAreaSelect;
import com.cyderix.tao.entity.EntityBase;

import java.util.List;

/**
 * 城市列表
 */
public class RespGetCityList extends EntityBase {
	private List<EntityAreaSelect> Result;



    public List<EntityAreaSelect> getResult() {
        return Result;
    }

    public void setResult(List<EntityAreaSelect> result) {
        this.Result = result;
    }
	
	

	

}
