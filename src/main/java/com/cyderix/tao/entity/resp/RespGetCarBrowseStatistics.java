package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * 车源浏览统计，只用到返回状态
 */
public class RespGetCarBrowseStatistics extends EntityBase {
}
