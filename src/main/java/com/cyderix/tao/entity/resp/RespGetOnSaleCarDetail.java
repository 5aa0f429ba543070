package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * 在售车源详情，只用到返回状态
 */
public class RespGetOnSaleCarDetail extends EntityBase {
}
