package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * 发布车源/草稿的结果，只用到返回状态
 */
public class RespGetPublish extends EntityBase {
}
