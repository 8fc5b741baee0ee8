package com.calratro.iot.producter.util.event;

/**
 * 事件定义
 */

public class EventConstants {
    /** 刷新定位 */
    public static final String EVENT_LOCATION = "event_location";
    /** 刷新设备 */
    public static final String EVENT_DEVICE = "event_device";
}
