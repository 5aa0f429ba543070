package com.cyderix.tao.entity;

/**
 * VIN 码识别出的车型（无字段被读取）
 */
public class EntityVinCarInfo {
}
