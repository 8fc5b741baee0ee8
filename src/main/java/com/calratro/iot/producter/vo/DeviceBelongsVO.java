package com.calratro.iot.producter.vo;

/**
 * 设备归属信息实体
 */
public class DeviceBelongsVO extends BaseEntity {

}
