package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;

/**
 * IM token，只用到返回状态
 */
public class RespGetIMToken extends EntityBase {
}
